package PrideRen;

/**
 * A provider's settings, read by name in any case as a connection's are.
 */
public class ProviderProperties extends JobContext {
  public ProviderProperties(ConnectionConfig config) {
    super(config);
  }

  public String get(String name) {
    return getProperty(name);
  }

  /**
   * Rows a batch writes together; 1 writes each row by itself.
   */
  public int getBatchSize() {
    return Math.max(1, FileUtil.toInt(getProperty("BatchSize"), 1));
  }
}
