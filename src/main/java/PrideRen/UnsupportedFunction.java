package PrideRen;

/**
 * A function the driver knows by name but cannot run.
 */
public class UnsupportedFunction extends FunctionDefinition {
  public UnsupportedFunction(String name) {
    super(name, null);
  }
}
