/*
 * Holds one bound parameter value as a string in a final field.
 */
package PrideRen;

public class ParameterValue {
  private final String value;

  public ParameterValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
