package PrideRen;

/**
 * A failure of a service a value is sent to. The code is a service's error code such as
 * "NotFound", or a number of this project's own (202, 601, 605...).
 */
public class ServiceException extends RuntimeException {
  private final String code;

  public ServiceException(String message) {
    this("", message);
  }

  public ServiceException(int code, String message) {
    this(code + "", message);
  }

  public ServiceException(String code, String message) {
    super(message);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
