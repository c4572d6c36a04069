package PrideRen;

/**
 * A failure of a service a value is sent to.
 */
public class ServiceException extends Exception {
  public ServiceException(String message) {
    super(message);
  }
}
