/*
 * Pairs two SelectStatements as a union. The combined statement takes the left side's from item as
 * its own.
 */
package PrideRen;

public class UnionStatement extends SelectStatement {
  private final SelectStatement left;
  private final SelectStatement right;

  public UnionStatement(SelectStatement left, SelectStatement right) {
    this.left = left;
    this.right = right;
    setFromItem(left.getFromItem());
  }

  public SelectStatement getLeft() {
    return left;
  }

  public SelectStatement getRight() {
    return right;
  }
}
