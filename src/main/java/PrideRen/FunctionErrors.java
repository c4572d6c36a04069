/*
 * Prefixes the function name and formats the arguments with MessageFormat, doubling apostrophes
 * first so they stay literal.
 */
package PrideRen;

public class FunctionErrors {
  public static SchemaException create(String function, String message, Object[] args) {
    return new SchemaException("", function + ": " + java.text.MessageFormat.format(message.replace("'", "''"), args));
  }
}
