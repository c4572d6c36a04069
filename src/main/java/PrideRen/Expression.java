package PrideRen;

/**
 * A node of a parsed statement's expression tree.
 */
public abstract class Expression {
  public boolean isConstant() {
    return false;
  }

  /**
   * The value of a constant expression, or null for one that needs a row.
   */
  public Value getValue() {
    return null;
  }
}
