package PrideRen;

/**
 * A SELECT with several sources in FROM, or with HAVING.
 */
public class MultiSourceSelect extends SelectStatement {
  private final ItemList<FromItem> fromItems = new ItemList<FromItem>();
  private Criteria having;

  public ItemList<FromItem> getFromItems() {
    return fromItems;
  }

  public Criteria getHaving() {
    return having;
  }

  public void setHaving(Criteria having) {
    this.having = having;
  }
}
