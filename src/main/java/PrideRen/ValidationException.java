/*
 * A SchemaException with an empty code, built from a message or from another exception.
 */
package PrideRen;

public class ValidationException extends SchemaException {
  public ValidationException(String message) {
    super("", message);
  }

  public ValidationException(Exception cause) {
    super("", FileUtil.getErrorMessage(cause));
    initCause(cause);
  }
}
