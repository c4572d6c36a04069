package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * A table held in memory: its name, its column definitions and its rows.
 */
public class CachedTable {
  private final QualifiedName table;
  private final List<ColumnMeta> columnDefs;
  private List<ColumnInfo> rows;
  private List<String> columnNames = new ArrayList<String>();

  public CachedTable(QualifiedName table, List columnDefs, List rows) {
    this.table = table;
    this.columnDefs = columnDefs;
    this.rows = rows;
  }

  public QualifiedName getTable() {
    return table;
  }

  /**
   * A table that an UPDATE created has no definitions; its columns are then the names last set,
   * as text.
   */
  public ColumnMeta[] getColumnDefs() {
    if (columnDefs != null)
      return columnDefs.toArray(new ColumnMeta[columnDefs.size()]);
    ColumnMeta[] defs = new ColumnMeta[columnNames.size()];
    for (int i = 0; i < defs.length; i++)
      defs[i] = new ColumnMeta(table.getCatalog(), table.getSchema(), table.getTable(), columnNames.get(i), java.sql.Types.VARCHAR, 2000, i);
    return defs;
  }

  public List getRows() {
    return rows;
  }

  public void setColumnNames(List<String> columnNames) {
    this.columnNames = columnNames;
  }

  /**
   * The row replaces every row the table held.
   */
  public void setRow(ColumnInfo row) {
    rows = new ArrayList<ColumnInfo>();
    rows.add(row);
  }
}
