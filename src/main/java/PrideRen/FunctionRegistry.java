package PrideRen;

import java.util.Hashtable;

/**
 * The functions a statement can call, by name in any case.
 */
public class FunctionRegistry {
  public static final int SCALAR = 1;
  public static final int ANY = 2;
  private final Hashtable<String, FunctionDefinition> functions = new Hashtable<String, FunctionDefinition>();
  private final FormatterFactoryBase formatters = new DefaultFormatterBase();

  public FunctionRegistry() {
    register(new FunctionDefinition("COUNT", null));
    register(new FunctionDefinition("ABS", new AbsFunction()));
    register(new EditionInfoFunction(FileUtil.nameOf(EditionInfoFunction.class), ValueType.STRING));
  }

  public void register(FunctionDefinition function) {
    functions.put(function.getName().toUpperCase(), function);
  }

  /**
   * Returns null for an unknown name; with SCALAR an aggregate is not found either. A name that no
   * SQL function has is looked up among the formatters.
   */
  public FunctionDefinition findFunction(String name, int kind) {
    FunctionDefinition function = functions.get(name.toUpperCase());
    if (function == null) {
      Object formatter = formatters.createFormatter(name);
      if (formatter != null)
        return new FormatterDefinition(name, formatter);
    }
    if (function != null && kind == SCALAR && function.isAggregate())
      return null;
    return function;
  }
}
