package PrideRen;

/**
 * A function that a statement may call: a SQL function, or an aggregate that the engine runs.
 */
public class FunctionDefinition {
  private final String name;
  private final SqlFunction function;

  public FunctionDefinition(String name, SqlFunction function) {
    this.name = name;
    this.function = function;
  }

  public String getName() {
    return name;
  }

  public SqlFunction getFunction() {
    return function;
  }

  public boolean isAggregate() {
    return function == null;
  }

  /**
   * Calls the function with its arguments as they stand in the statement and as evaluated text.
   */
  public Object evaluate(ArgumentList arguments, String[] values) throws SchemaException {
    if (function == null)
      throw new SchemaException("", "The function " + name + " cannot be called here.");
    return function.evaluate(values);
  }
}
