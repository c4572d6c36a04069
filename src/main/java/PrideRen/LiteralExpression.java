/*
 * A constant expression that holds one value.
 */
package PrideRen;

public class LiteralExpression extends Expression {
  private final Value value;

  public LiteralExpression(Value value) {
    this.value = value;
  }

  @Override
  public boolean isConstant() {
    return true;
  }

  @Override
  public Value getValue() {
    return value;
  }

  @Override
  public String toString() {
    // Quotes are doubled inside strings, so it's prints as 'it''s'; other values print through
    // asString, with NULL as the fallback.
    if (value.getType() == ValueType.STRING)
      return "'" + value.asString("").replace("'", "''") + "'";
    return value.asString("NULL");
  }
}
