package PrideRen;

/**
 * A failed connection, with a Winsock-style socket error number: 10054 reset, 10060 timed out,
 * 10061 refused.
 */
public class SocketErrorException extends Exception {
  private final int code;

  public SocketErrorException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
