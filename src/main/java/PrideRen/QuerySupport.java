package PrideRen;

import java.sql.Types;
import java.util.Vector;

/**
 * What the write steps ask about a statement's table.
 */
public class QuerySupport {
  /**
   * The table's columns, with the RowNumber that keys each row of a CSV file.
   */
  public static TableSchema getTableSchema(StepContext ctx, String table) throws SchemaException {
    CsvTable csv = CsvTable.read((JobContext) ctx.getObject("connection"), table);
    ColumnDefinition key = new ColumnDefinition("RowNumber", "integer", Types.INTEGER, 10);
    key.setPrimaryKey(true);
    Vector<ColumnDefinition> columns = new Vector<ColumnDefinition>();
    columns.add(key);
    for (int i = 0; i < csv.getColumnCount(); i++)
      if (!csv.getColumnName(i).equalsIgnoreCase("RowNumber"))
        columns.add(new ColumnDefinition(csv.getColumnName(i), "varchar", csv.getColumnType(i), csv.getColumnSize(i)));
    return new TableSchema(columns.toArray(new ColumnDefinition[0]));
  }

  /**
   * The stream of a table is named by the table.
   */
  public static String streamUri(String table) {
    return table;
  }

  public static String typeName(StatementType type) {
    return (type == null) ? "UNKNOWN" : type.name();
  }

  /**
   * The rows a statement affects are kept under its table's name.
   */
  public static String outputKeyName(ParsedQuery q) {
    return q.getTableName();
  }

  public static void publishRows(Object target, ResultStore store, Vector rows, StepContext ctx, String key) throws SchemaException {
    store.getRows().put(key, (ColumnInfo[]) rows.toArray(new ColumnInfo[0]));
  }
}
