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

  /**
   * The columns that an INSERT or UPDATE assigns; none for other statements.
   */
  public ItemList<Column> getColumns() {
    return null;
  }
}
