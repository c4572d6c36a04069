package PrideRen;

/**
 * A literal value.
 */
public class ConstantSelectItem implements SelectItem {
  private final Expression expression;
  private final String alias;
  private final int position;

  public ConstantSelectItem(Expression expression, String alias, int position) {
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
