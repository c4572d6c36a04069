package PrideRen;

/**
 * The new name of a renamed table.
 */
public class TargetName {
  private final QueryBuilder query;

  public TargetName(QueryBuilder query) {
    this.query = query;
  }

  public String getName() {
    return query.getTable();
  }
}
