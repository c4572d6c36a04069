/*
 * Holds one TypedValue, fixed at construction and returned as given.
 */
package PrideRen;

public class ValueHolder {
  private final TypedValue value;

  public ValueHolder(TypedValue value) {
    this.value = value;
  }

  public TypedValue getValue() {
    return value;
  }
}
