package PrideRen;

/**
 * A formatter that is given a value and its arguments and returns the formatted text.
 */
public abstract class AttributeFormatter {
  public abstract String evaluate(String value, String[] args) throws SchemaException;
}
