package PrideRen;

/**
 * A table, or a statement on a table, as SqlEngine turns it into SQL.
 */
public class TableSource {
  private final String name;
  private ColumnList<Column> columns;
  private QueryBuilder query;

  public TableSource(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Defaults getDefaults() {
    return null;
  }

  public ColumnList<Column> getColumns() {
    return columns;
  }

  public void setColumns(ColumnList<Column> columns) {
    this.columns = columns;
  }

  public QueryBuilder getQuery() {
    return query;
  }

  public void setQuery(QueryBuilder query) {
    this.query = query;
  }
}
