package PrideRen;

/**
 * A parenthesised list of expressions, as on the right of IN.
 */
public class ExpressionList extends Expression {
  private final ItemList<Expression> items;

  public ExpressionList(ItemList<Expression> items) {
    this.items = items;
  }

  public ItemList<Expression> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return items.toString().replace('[', '(').replace(']', ')');
  }
}
