package PrideRen;

/**
 * A SQL function that reads its call's arguments as expressions: evaluate gets the ArgumentList
 * as its one parameter. The engine hands results on as text, so the return type and the id are
 * not kept.
 */
public abstract class ScalarFunction extends FunctionDefinition {
  private final int minArguments;
  private final int maxArguments;

  public ScalarFunction(String name, ValueType returnType, int id, int minArguments, int maxArguments) {
    super(name, null);
    this.minArguments = minArguments;
    this.maxArguments = maxArguments;
  }

  @Override
  public boolean isAggregate() {
    return false;
  }

  @Override
  public Object evaluate(ArgumentList arguments, String[] values) throws SchemaException {
    if (arguments.size() < minArguments || arguments.size() > maxArguments)
      throw new SchemaException("", "The function " + getName() + " takes " + minArguments
          + ((minArguments == maxArguments) ? "" : " to " + maxArguments) + " argument(s).");
    return evaluate(new Object[] { arguments });
  }

  public abstract Object evaluate(Object[] params) throws EvaluationException;
}
