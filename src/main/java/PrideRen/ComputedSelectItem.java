package PrideRen;

/**
 * An expression other than a column or a function call, such as a + 1.
 */
public class ComputedSelectItem implements SelectItem {
  private final Expression expression;
  private final String alias;
  private final int position;

  public ComputedSelectItem(Expression expression, String alias, int position) {
    this.expression = expression;
    this.alias = alias;
    this.position = position;
  }

  public String getName() {
    return (alias == null) ? expression.toString() : alias;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return expression.toString();
  }
}
