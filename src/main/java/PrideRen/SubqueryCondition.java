/*
 * Holds the operand and the SELECT it is tested against, and writes both back as SQL text through
 * their own toString.
 */
package PrideRen;

/**
 * expression IN (SELECT ...).
 */
public class SubqueryCondition extends Criteria {
  private final Expression operand;
  private final SelectStatement subquery;

  public SubqueryCondition(Expression operand, SelectStatement subquery) {
    this.operand = operand;
    this.subquery = subquery;
  }

  public SelectStatement getSubquery() {
    return subquery;
  }

  @Override
  public String toString() {
    // The inner SELECT text comes from the subquery's own toString.
    return operand + " IN (" + subquery + ")";
  }
}
