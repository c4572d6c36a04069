/*
 * A subquery used as a value; toString wraps the SELECT's text in parentheses.
 */
package PrideRen;

public class SubqueryExpression extends Expression {
  private final SelectStatement subquery;

  public SubqueryExpression(SelectStatement subquery) {
    this.subquery = subquery;
  }

  @Override
  public String toString() {
    return "(" + subquery + ")";
  }
}
