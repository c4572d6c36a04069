/*
 * Joins two expressions with a logical operator. toString wraps the result in parentheses, so
 * nested compounds print with their grouping, and shows the operator by its constant name in upper
 * case.
 */
package PrideRen;

public class CompoundCriteria extends Criteria {
  private final Expression left;
  private final LogicalOperator operator;
  private final Expression right;

  public CompoundCriteria(Expression left, LogicalOperator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }

  @Override
  public String toString() {
    return "(" + left + " " + operator.name().toUpperCase() + " " + right + ")";
  }
}
