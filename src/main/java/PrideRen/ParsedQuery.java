package PrideRen;

/**
 * What a statement does, on which table and with which condition.
 */
public abstract class ParsedQuery {
  private String tableName;
  private Expression where;

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public Expression getWhere() {
    return where;
  }

  public void setWhere(Expression where) {
    this.where = where;
  }

  private TableInfo tableInfo;

  public QualifiedName getTable() {
    return (tableName == null) ? null : new QualifiedName(null, null, tableName);
  }

  /**
   * The name the statement knows its table by: the table's own name where no alias is given.
   */
  public String getTableAlias() {
    return tableName;
  }

  public void setTableInfo(TableInfo tableInfo) {
    this.tableInfo = tableInfo;
  }

  public TableInfo getTableInfo() {
    return tableInfo;
  }

  /**
   * The columns the statement reads, once its table is resolved.
   */
  public java.util.List<Column> getColumns() {
    return (tableInfo == null) ? new java.util.ArrayList<Column>() : tableInfo.getColumns();
  }
}
