package PrideRen;

import java.util.Hashtable;

/**
 * The functions a statement can call, by name in any case.
 */
public class FunctionRegistry {
  public static final int SCALAR = 1;
  public static final int ANY = 2;
  private final Hashtable<String, FunctionDefinition> functions = new Hashtable<String, FunctionDefinition>();

  public FunctionRegistry() {
    register(new FunctionDefinition("COUNT", null));
    register(new FunctionDefinition("ABS", new AbsFunction()));
  }

  public void register(FunctionDefinition function) {
    functions.put(function.getName().toUpperCase(), function);
  }

  /**
   * Returns null for an unknown name; with SCALAR an aggregate is not found either.
   */
  public FunctionDefinition findFunction(String name, int kind) {
    FunctionDefinition function = functions.get(name.toUpperCase());
    if (function != null && kind == SCALAR && function.isAggregate())
      return null;
    return function;
  }
}
