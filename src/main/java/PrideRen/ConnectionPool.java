package PrideRen;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Idle pooled connections by key. A connection taken without pooling is never kept.
 */
public class ConnectionPool {
  private static final ConnectionPool instance = new ConnectionPool();
  private final Hashtable<String, Vector<PooledConnection>> idle = new Hashtable<String, Vector<PooledConnection>>();

  public static ConnectionPool getInstance() {
    return instance;
  }

  /**
   * Connections to one host share a key only with the same pool key and client certificate.
   */
  public static String buildKey(String url, String poolKey, String clientCertLocation, String clientCertSubject) {
    return java.net.URI.create(url).getAuthority() + "|" + poolKey + "|" + clientCertLocation + "|" + clientCertSubject;
  }

  public synchronized PooledConnection acquire(String key, boolean pooled) {
    Vector<PooledConnection> list = idle.get(key);
    if (pooled && list != null && !list.isEmpty())
      return list.remove(list.size() - 1).reuse();
    return new PooledConnection(key, pooled);
  }

  public synchronized void release(PooledConnection connection) {
    connection.attach(null);
    if (connection.isPooled())
      idle.computeIfAbsent(connection.getKey(), k -> new Vector<PooledConnection>()).add(connection);
  }
}
