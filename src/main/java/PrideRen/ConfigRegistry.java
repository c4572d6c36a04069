/*
 * A process-wide singleton. findConfig reads a table keyed by path that this class never adds to,
 * and createConfig builds a ConnectionConfig without registering it.
 */
package PrideRen;

import java.util.Hashtable;

public class ConfigRegistry {
  private static final ConfigRegistry instance = new ConfigRegistry();
  private final Hashtable<String, ConnectionConfig> configs = new Hashtable<String, ConnectionConfig>();

  public static ConfigRegistry getInstance() {
    return instance;
  }

  public ConnectionConfig findConfig(String path) {
    return configs.get(path);
  }

  public Object createConfig(String name, String query, Hashtable properties) {
    return new ConnectionConfig(name, query, properties);
  }
}
