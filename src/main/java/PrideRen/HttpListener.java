package PrideRen;

/**
 * The events of one HTTP request, in the order HttpClient raises them. dir 0 is the request and 1
 * the response. Every event does nothing unless a listener overrides it.
 */
public interface HttpListener {
  default void onConnected(int errno, String errmsg) {}

  default void onConnectionStatus(String param, int status, String message) {}

  default void onDisconnected(int errno, String errmsg) {}

  default void onError(int errno, String errmsg) {}

  default void onHeader(String name, String value) {}

  default void onRedirect(String location, boolean[] retry) {}

  default void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {}

  default void onStatus(String httpVersion, int code, String description) {}

  default void onStartTransfer(int dir) {}

  default void onEndTransfer(int dir) {}

  default void onTransfer(int dir, long totalRead, int total, byte[] buffer) {}

  default void onStatusMessage(String message) {}

  default void onSslServerAuthentication(byte[] cert, String issuer, String subject, String thumb, boolean[] accept) {}

  default void onLog(int level, String message, String sourceId) {}
}
