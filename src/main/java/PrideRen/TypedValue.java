package PrideRen;

public class TypedValue {
  private final ValueType type;
  private final String text;

  public TypedValue(ValueType type, String text) {
    this.type = type;
    this.text = text;
  }

  public Value toValue() {
    return new Value(type, text);
  }
}
