package PrideRen;

public class ValidationException extends SchemaException {
  public ValidationException(String message) {
    super("", message);
  }
}
