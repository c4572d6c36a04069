package PrideRen;

/**
 * A typed value: the result of an expression, or the value of a literal.
 */
public class Value {
  private final ValueType type;
  private final Object value;

  public Value(ValueType type, Object value) {
    this.type = (value == null) ? ValueType.NULL : type;
    this.value = value;
  }

  public ValueType getType() {
    return type;
  }

  public Object getObject() {
    return value;
  }

  public String asString(String defaultValue) {
    return (value == null) ? defaultValue : value.toString();
  }

  public int asInt(int defaultValue) {
    if (value instanceof Number)
      return ((Number) value).intValue();
    return FileUtil.toInt(asString(null), defaultValue);
  }

  /**
   * A Boolean compares with the value's truth, so a false value equals Boolean.FALSE.
   */
  @Override
  public boolean equals(Object other) {
    if (other instanceof Boolean)
      return type == ValueType.BOOLEAN && other.equals(value);
    if (!(other instanceof Value))
      return false;
    Object o = ((Value) other).value;
    return (value == null) ? o == null : value.equals(o);
  }

  @Override
  public int hashCode() {
    return (value == null) ? 0 : value.hashCode();
  }
}
