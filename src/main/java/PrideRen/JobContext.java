package PrideRen;

import java.util.Hashtable;

/**
 * The context of one connection: its configuration values, looked up by name in any case and
 * with or without spaces and underscores, as the driver stores them.
 */
public class JobContext implements Config {
  private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

  public JobContext(ConnectionConfig config) {
    properties.putAll(config.getProperties());
  }

  public static String normalize(String name) {
    return name.replace(" ", "").replace("_", "").toLowerCase();
  }

  public String getProperty(String name) {
    Object value = properties.get(normalize(name));
    return (value == null) ? null : value.toString();
  }

  public void setProperty(String name, Object value) {
    properties.put(normalize(name), value);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = getProperty(name);
    return (value == null || value.isEmpty()) ? defaultValue : "true".equalsIgnoreCase(value.trim());
  }

  private static int lastId = 0;
  private final String id = String.valueOf(nextId());
  private final ResultStore resultStore = new ResultStore();
  private final MetaData metaData = new MetaData();

  private static synchronized int nextId() {
    return ++lastId;
  }

  public String getId() {
    return id;
  }

  public ResultStore getResultStore() {
    return resultStore;
  }

  public MetaData getMetaData() {
    return metaData;
  }

  /**
   * The key of the temp-file entry that this connection's writes share.
   */
  public String getCurrentFileKey() {
    return id;
  }
}
