/*
 * Holds one FROM source; a non-null subquery makes it a subquery source, and toString prints that
 * subquery in parentheses, otherwise the table name.
 */
package PrideRen;

/**
 * A source in FROM: a table, a table function, or a subquery.
 */
public class FromItem {
  private final String tableName;
  private final String alias;
  private final SelectStatement subquery;
  private final boolean tableFunction;

  public FromItem(String tableName, String alias, SelectStatement subquery, boolean tableFunction) {
    this.tableName = tableName;
    this.alias = alias;
    this.subquery = subquery;
    this.tableFunction = tableFunction;
  }

  public String getTableName() {
    return tableName;
  }

  public String getAlias() {
    return alias;
  }

  public boolean isSubquery() {
    return subquery != null;
  }

  public boolean isTableFunction() {
    return tableFunction;
  }

  @Override
  public String toString() {
    // The alias is never printed, and a table function prints only its name, the same as a plain
    // table.
    return isSubquery() ? "(" + subquery + ")" : tableName;
  }
}
