/*
 * A condition that compares two expressions with one operator. toString prints the left side, the
 * operator's symbol and the right side, separated by single spaces.
 */
package PrideRen;

public class ComparisonCriteria extends Criteria {
  private final Expression left;
  private final ComparisonOperator operator;
  private final Expression right;

  public ComparisonCriteria(Expression left, ComparisonOperator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  /**
   * Returns the same operator as getOperator, because no separate custom operator is stored.
   */
  public ComparisonOperator getCustomOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }

  @Override
  public String toString() {
    return left + " " + operator.getSymbol() + " " + right;
  }

  /**
   * The name of the column compared, when the left side is a column.
   */
  public String getColumnName() {
    // Null when the left side is any other kind of Expression.
    return (left instanceof ColumnReference) ? ((ColumnReference) left).getName() : null;
  }
}
