package PrideRen;

import java.util.Hashtable;

/**
 * A connection's configuration as the driver merged it: property names are normalized (no spaces
 * or underscores, lowercase).
 */
public class ConnectionConfig {
  private final String name;
  private final String query;
  private final Hashtable properties;

  public ConnectionConfig(String name, String query, Hashtable properties) {
    this.name = name;
    this.query = query;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public String getQuery() {
    return query;
  }

  public Hashtable getProperties() {
    return properties;
  }
}
