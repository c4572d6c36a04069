package PrideRen;

/**
 * A failure of a service a value is sent to. Unchecked, since SecurityBase throws it from methods
 * that declare nothing.
 */
public class ServiceException extends RuntimeException {
  private int errorCode;

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public ServiceException(Exception cause) {
    super(cause.getMessage(), cause);
  }

  public int getErrorCode() {
    return errorCode;
  }
}
