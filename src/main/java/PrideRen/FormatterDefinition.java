package PrideRen;

import java.util.Arrays;

/**
 * A formatter called as a SQL function: the first argument is the value to format, the others
 * are the formatter's own arguments.
 */
public class FormatterDefinition extends FunctionDefinition {
  private final Object formatter;

  public FormatterDefinition(String name, Object formatter) {
    super(name, null);
    this.formatter = formatter;
  }

  @Override
  public boolean isAggregate() {
    return false;
  }

  @Override
  public Object evaluate(ArgumentList arguments, String[] values) throws SchemaException {
    String value = (values.length > 0) ? values[0] : null;
    String[] args = (values.length > 0) ? Arrays.copyOfRange(values, 1, values.length) : values;
    if (formatter instanceof AttributeFormatter)
      return ((AttributeFormatter) formatter).evaluate(value, args);
    return ((FormatterFunction) formatter).format(value, args);
  }
}
