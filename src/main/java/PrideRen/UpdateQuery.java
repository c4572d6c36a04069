package PrideRen;

/**
 * UPDATE table SET column = value, ... WHERE condition.
 */
public class UpdateQuery extends ParsedQuery {
  private final ItemList<Column> columns = new ItemList<Column>();

  @Override
  public ItemList<Column> getColumns() {
    return columns;
  }
}
