package PrideRen;

/**
 * A failure of a service a value is sent to. Unchecked, since SecurityBase and the AWS clients
 * throw it from methods that declare nothing. The error code is a number of this project's own
 * (202, 601, 605...); an AWS service's reply gives its own text code, such as "NotFound".
 */
public class ServiceException extends RuntimeException {
  private int errorCode;
  private String code = "";

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
    this.code = errorCode + "";
  }

  public ServiceException(String code, String message) {
    super(message);
    this.code = code;
  }

  public ServiceException(Exception cause) {
    super(cause.getMessage(), cause);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getCode() {
    return code;
  }
}
