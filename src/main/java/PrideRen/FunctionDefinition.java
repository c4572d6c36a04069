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
}
