/*
 * Joins a statement's resolved columns, if any, with the table's qualified name and a map of table
 * metadata keyed by lower-case table name. getColumns falls back to that metadata when no column
 * set was resolved.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A statement's table with the columns resolved for it.
 */
public class TableInfo {
  private final JobContext context;
  private final ColumnSet columns;
  private final QualifiedName name;
  private final Hashtable<String, TableMeta> tables;

  public TableInfo(JobContext context, ColumnSet columns, String catalog, String schema, String table, Hashtable tables) {
    this.context = context;
    this.columns = columns;
    this.name = new QualifiedName(catalog, schema, table);
    this.tables = tables;
  }

  public QualifiedName getName() {
    return name;
  }

  public TableMeta getTable() {
    // The name is lower-cased before the lookup, so the map must be keyed in lower case; an
    // unknown name or a null table name gives null.
    return (name.getTable() == null) ? null : tables.get(name.getTable().toLowerCase());
  }

  /**
   * Without a resolved column set, every column of the table is read.
   */
  public List<Column> getColumns() {
    if (columns != null)
      return columns.getColumns();
    List<Column> all = new ArrayList<Column>();
    TableMeta table = getTable();
    if (table != null)
      for (ColumnMeta meta : table.getColumns())
        all.add(new Column(meta.getColumnName(), meta.getColumnName()));
    // Empty, not null, when the table is not in the map.
    return all;
  }
}
