/*
 * Negates one expression; toString prints NOT followed by the operand's own text.
 */
package PrideRen;

public class NotCriteria extends Criteria {
  private final Expression operand;

  public NotCriteria(Expression operand) {
    this.operand = operand;
  }

  public Expression getOperand() {
    return operand;
  }

  @Override
  public String toString() {
    return "NOT " + operand;
  }
}
