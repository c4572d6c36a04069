/*
 * One ORDER BY entry, an expression with its direction; toString appends DESC only for descending,
 * so an ascending item prints as its bare expression.
 */
package PrideRen;

public class OrderItem {
  private final Expression expression;
  private final boolean descending;

  public OrderItem(Expression expression, boolean descending) {
    this.expression = expression;
    this.descending = descending;
  }

  public Expression getExpression() {
    return expression;
  }

  public boolean isDescending() {
    return descending;
  }

  @Override
  public String toString() {
    return expression + (descending ? " DESC" : "");
  }
}
