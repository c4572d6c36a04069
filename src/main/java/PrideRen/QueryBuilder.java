package PrideRen;

/**
 * The table that the statements SqlEngine writes work on.
 */
public class QueryBuilder {
  private final String table;

  public QueryBuilder(String table) {
    this.table = table;
  }

  public String getTable() {
    return table;
  }
}
