package PrideRen;

/**
 * INSERT INTO table (columns) VALUES (values).
 */
public class InsertQuery extends ParsedQuery {
  private final ItemList<Column> columns = new ItemList<Column>();

  @Override
  public ItemList<Column> getColumns() {
    return columns;
  }
}
