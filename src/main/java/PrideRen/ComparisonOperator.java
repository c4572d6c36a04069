/*
 * Comparison operators, each holding the text that ComparisonCriteria.toString prints between its
 * two operands.
 */
package PrideRen;

public enum ComparisonOperator {
  EQUAL("="),
  NOT_EQUAL("<>"),
  BIGGER(">"),
  BIGGER_EQUAL(">="),
  SMALLER("<"),
  SMALLER_EQUAL("<="),
  IS("IS"),
  IS_NOT("IS NOT"),
  FALSE("FALSE"),
  LIKE("LIKE"),
  IN("IN"),
  CUSTOM("");

  private final String symbol;

  ComparisonOperator(String symbol) {
    this.symbol = symbol;
  }

  public String getSymbol() {
    return symbol;
  }
}
