package PrideRen;

public interface ExecutionContext {
  /**
   * The functions a statement on the given source may call.
   */
  FunctionRegistry getFunctionRegistry(Object source);
}
