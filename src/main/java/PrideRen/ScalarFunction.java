package PrideRen;

/**
 * A SQL function that is given its call's arguments as expressions: evaluate gets the
 * ArgumentList as its first parameter.
 */
public abstract class ScalarFunction extends FunctionDefinition {
  private final ValueType returnType;
  private final int id;
  private final int minArguments;
  private final int maxArguments;

  public ScalarFunction(String name, ValueType returnType, int id, int minArguments, int maxArguments) {
    super(name, null);
    this.returnType = returnType;
    this.id = id;
    this.minArguments = minArguments;
    this.maxArguments = maxArguments;
  }

  @Override
  public boolean isAggregate() {
    return false;
  }

  public abstract Object evaluate(Object[] params) throws EvaluationException;
}
