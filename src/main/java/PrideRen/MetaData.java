package PrideRen;

import java.util.Hashtable;

/**
 * What a connection's current statement writes: the rows for each table, as column values, and
 * the table as the connection lists it.
 */
public class MetaData {
  private final JobContext context;
  private final Hashtable<String, ColumnInfo[]> rows = new Hashtable<String, ColumnInfo[]>();

  public MetaData(JobContext context) {
    this.context = context;
  }

  public ColumnInfo[] getRows(String table) {
    ColumnInfo[] written = rows.get(table.toLowerCase());
    return (written == null) ? new ColumnInfo[0] : written;
  }

  public void setRows(String table, ColumnInfo[] written) {
    rows.put(table.toLowerCase(), written);
  }

  /**
   * The listed table of that name, with or without its file's extension.
   */
  public TableItem getTable(String table) throws SchemaException {
    TableListing tables = context.getTables(null, null, null);
    for (int i = 0; i < tables.size(); i++)
      if (CsvDirectoryReader.sameNameIgnoringExtension(tables.get(i).getName(), table))
        return tables.get(i);
    throw new SchemaException("300", "The table [" + table + "] does not exist.");
  }
}
