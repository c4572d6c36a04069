package PrideRen;

/**
 * A formatter that describes itself with an rsb:info block and formats a value with its arguments.
 */
public interface FormatterFunction {
  String getInfo();

  String format(String value, String[] args) throws SchemaException;
}
