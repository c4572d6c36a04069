package PrideRen;

/**
 * A value with the kind of thing it holds.
 */
public class TypedValue {
  public enum Kind {
    Struct
  }

  protected Object value;
  protected Kind kind;

  protected TypedValue() {
  }

  protected TypedValue(Object value, Kind kind) {
    this.value = value;
    this.kind = kind;
  }

  protected void copyFrom(TypedValue other) {
    this.value = other.value;
    this.kind = other.kind;
  }

  @Override
  public TypedValue clone() {
    TypedValue copy = new TypedValue();
    copy.copyFrom(this);
    return copy;
  }
}
