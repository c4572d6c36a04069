/*
 * A function call that is both an expression and a select item; name and arguments are fixed at
 * construction, while alias and position are set afterwards.
 */
package PrideRen;

public class FunctionCall extends Expression implements SelectItem {
  private final String name;
  private final ArgumentList arguments;
  private String alias;
  private int position;

  public FunctionCall(String name, ArgumentList arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  public String getName() {
    return name;
  }

  public ArgumentList getArguments() {
    return arguments;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String toString() {
    // Every '[' and ']' in the arguments' text becomes '(' or ')', including any inside nested
    // argument values.
    return name + arguments.toString().replace('[', '(').replace(']', ')');
  }
}
