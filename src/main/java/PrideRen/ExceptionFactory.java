package PrideRen;

public class ExceptionFactory {
  /**
   * The error with its code, and a message whose {0}, {1}... placeholders take args.
   */
  public static SchemaException create(String code, String messagePattern, Object[] args) {
    return new SchemaException(code, Messages.format(messagePattern, args));
  }
}
