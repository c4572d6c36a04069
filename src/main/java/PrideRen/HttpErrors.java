package PrideRen;

/**
 * Errors that carry an HTTP-like status, such as 400 for a bad request.
 */
public class HttpErrors {
  public static SchemaException create(int status, String message) {
    return new SchemaException(String.valueOf(status), message);
  }
}
