package PrideRen;

/**
 * One HttpClient kept under a pool key. The JDK keeps the sockets alive; the pool keeps the
 * client with its proxy, firewall and config settings.
 */
public class PooledConnection {
  private final String key;
  private final boolean pooled;
  private final HttpClient client = new HttpClient();
  private boolean reused = false;

  PooledConnection(String key, boolean pooled) {
    this.key = key;
    this.pooled = pooled;
  }

  public HttpClient attach(HttpListener listener) {
    client.setListener(listener);
    return client;
  }

  public boolean isReused() {
    return reused;
  }

  String getKey() {
    return key;
  }

  boolean isPooled() {
    return pooled;
  }

  PooledConnection reuse() {
    reused = true;
    return this;
  }
}
