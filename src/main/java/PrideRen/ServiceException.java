package PrideRen;

/**
 * A failure of a service a value is sent to. HttpRequestClient raises it, with the status code, as
 * the signal that a request may be tried again.
 */
public class ServiceException extends SchemaException {
  public ServiceException(String message) {
    super("", message);
  }

  public ServiceException(String code, String message) {
    super(code, message);
  }
}
