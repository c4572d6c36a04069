package PrideRen;

/**
 * A '?' parameter; its index counts from 1 in the order of the statement's text.
 */
public class ParameterNode extends Expression {
  private final int index;

  public ParameterNode(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return "?";
  }

  @Override
  public String toString() {
    return "?";
  }
}
