package PrideRen;

import java.util.Hashtable;

/**
 * The context of one connection: its configuration values, looked up by name in any case and
 * with or without spaces and underscores, as the driver stores them.
 */
public class JobContext implements FeatureContext {
  private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
  private final FunctionRegistry functions = new FunctionRegistry();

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

  public boolean supportsFeature(String name) {
    for (String feature : CsvProviderInfo.getSqlCapabilities().split(","))
      if (feature.equalsIgnoreCase(name))
        return true;
    return false;
  }

  public FunctionRegistry getFunctionRegistry(Object source) {
    return functions;
  }

  /**
   * The connection's settings as step parameters. The folder reader reads IncludeSubdirectories
   * as IncludeSubDirs, so the value is handed on under that name too.
   */
  public ColumnInfo getConfig() {
    ColumnInfo config = ColumnInfoFactory.create();
    for (String name : properties.keySet())
      config.set(name, getProperty(name));
    config.set("IncludeSubDirs", getProperty("IncludeSubdirectories"));
    return config;
  }

  /**
   * The folder of the connection's CSV files: URI, or else DataSource, ending with '/'.
   */
  public String getDataFolder() {
    String folder = FileUtil.defaultIfEmpty(getProperty("URI"), FileUtil.defaultIfEmpty(getProperty("DataSource"), "./"));
    return (folder.endsWith("/") || folder.endsWith("\\")) ? folder : folder + "/";
  }

  private ColumnInfo listingParameters() {
    ColumnInfo params = getConfig();
    params.set("uri", getDataFolder());
    return params;
  }

  /**
   * One row a table: TableName, BaseTableName, other:uri (the file) and other:secondarypath (the
   * file's path in the folder).
   */
  public ColumnInfo[] listTables() throws SchemaException {
    ColumnInfo params = listingParameters();
    return new StepContext(params, params).collectResults(new CsvDirectoryReader(), params);
  }

  /**
   * The path of a table's file, or null when the folder has no such table.
   */
  public String findTableFile(String tableName) throws SchemaException {
    ColumnInfo params = listingParameters();
    String path = CsvDirectoryReader.findSecondaryPath(new StepContext(params, params), params, tableName);
    return (path == null) ? null : getDataFolder() + path;
  }
}
