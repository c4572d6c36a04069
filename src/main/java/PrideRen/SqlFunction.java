package PrideRen;

/**
 * A SQL scalar function that takes its arguments as text.
 */
public abstract class SqlFunction {
  public abstract String evaluate(String[] args) throws SchemaException;
}
