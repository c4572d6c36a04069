/*
 * Builds a SchemaException whose message fills {0}, {1} placeholders from args; apostrophes stay
 * literal.
 */
package PrideRen;

public class ErrorFactory {
  public static SchemaException create(String code, String message, Object[] args) {
    return new SchemaException(code, java.text.MessageFormat.format(message.replace("'", "''"), args));
  }
}
