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

  /**
   * A connection string of name=value pairs split by ';', a value in single quotes keeping its
   * ';'; names are normalized. Null gives no properties.
   */
  public static ConnectionConfig parse(String connectionString) {
    Hashtable<String, String> properties = new Hashtable<String, String>();
    java.util.regex.Matcher pair = java.util.regex.Pattern.compile("\\s*([^=;]+)=\\s*('[^']*'|[^;]*)").matcher(connectionString == null ? "" : connectionString);
    while (pair.find())
      properties.put(JobContext.normalize(pair.group(1).trim()), pair.group(2).trim().replaceAll("^'(.*)'$", "$1"));
    return new ConnectionConfig(null, null, properties);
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
