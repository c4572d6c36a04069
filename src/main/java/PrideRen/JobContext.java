package PrideRen;

import java.util.Hashtable;

/**
 * The context of one connection: its configuration values, looked up by name in any case and
 * with or without spaces and underscores, as the driver stores them.
 */
public class JobContext implements FeatureContext, DbConnection, Config, PropertySource {
  private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
  private final FunctionRegistry functions = new FunctionRegistry();

  public JobContext(ConnectionConfig config) {
    properties.putAll(config.getProperties());
  }

  /**
   * A leading underscore stays: it marks a value the driver keeps for itself, such as the cached
   * _accesskey, apart from the setting AccessKey.
   */
  public static String normalize(String name) {
    return (name.startsWith("_") ? "_" : "") + name.replace(" ", "").replace("_", "").toLowerCase();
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
   * as IncludeSubDirs, so the value is handed on under that name too. An s3:// folder's settings
   * also carry the AWS credentials that ConnectionCredentials resolves, kept on this connection
   * and fetched again once they are about to expire.
   */
  public ColumnInfo getConfig() throws SchemaException {
    ColumnInfo config = ColumnInfoFactory.create();
    for (String name : properties.keySet())
      config.set(name, getProperty(name));
    config.set("IncludeSubDirs", getProperty("IncludeSubdirectories"));
    if (getDataFolder().toLowerCase().startsWith("s3://"))
      ConnectionCredentials.resolveCredentials(new StepContext(config, config), config, this);
    return config;
  }

  /**
   * The folder of the connection's CSV files: URI, or else DataSource, ending with '/'. An http(s)
   * location is one file and stays as it is.
   */
  public String getDataFolder() {
    String folder = FileUtil.defaultIfEmpty(getProperty("URI"), FileUtil.defaultIfEmpty(getProperty("DataSource"), "./"));
    return (folder.endsWith("/") || folder.endsWith("\\") || RemoteFiles.isHttp(folder)) ? folder : folder + "/";
  }

  private ColumnInfo listingParameters() throws SchemaException {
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

  private final SchemaCache schemaCache = new SchemaCache(this);

  /**
   * A folder of CSV files is one catalog with one schema, both named after the data source type.
   */
  public String getDefaultCatalog() {
    return CsvProviderInfo.dataSourceType;
  }

  public String getDefaultSchema() {
    return CsvProviderInfo.dataSourceType;
  }

  public String[] getCatalogs() {
    return new String[] {getDefaultCatalog()};
  }

  public SchemaEntry[] getSchemas(String catalog) {
    if (catalog != null && !catalog.equalsIgnoreCase(getDefaultCatalog()))
      return new SchemaEntry[0];
    return new SchemaEntry[] {new SchemaEntry(getDefaultCatalog(), getDefaultSchema())};
  }

  private boolean inScope(String catalog, String schema) {
    return (catalog == null || catalog.equalsIgnoreCase(getDefaultCatalog())) && (schema == null || schema.equalsIgnoreCase(getDefaultSchema()));
  }

  /**
   * The folder's tables, or the one named (in any case). The folder is listed once a connection
   * and kept in its schema cache.
   */
  public TableListing getTables(String catalog, String schema, String table) throws SchemaException {
    java.util.List<TableItem> items = new java.util.ArrayList<TableItem>();
    if (inScope(catalog, schema)) {
      java.util.List<Object> cached = schemaCache.getEntries(SchemaTypes.CollectionType.Tables, table);
      if (cached == null) {
        for (ColumnInfo row : listTables())
          schemaCache.addEntry(SchemaTypes.CollectionType.Tables, row.get("TableName"),
              new TableItem(getDefaultCatalog(), getDefaultSchema(), row.get("TableName"), "TABLE", null));
        schemaCache.setState(SchemaTypes.CollectionType.Tables, SchemaTypes.CacheState.Full);
        cached = schemaCache.getEntries(SchemaTypes.CollectionType.Tables, table);
      }
      for (Object item : cached)
        items.add((TableItem) item);
    }
    TableListing listing = new TableListing(items);
    listing.sort();
    return listing;
  }

  /**
   * CSV folders have no views.
   */
  public TableListing getViews(String catalog, String schema, String view) {
    return new TableListing(new java.util.ArrayList<TableItem>());
  }

  public TableListing getTablesAndViews(String catalog, String schema, String table, boolean refresh) throws SchemaException {
    return getTables(catalog, schema, table);
  }

  /**
   * The columns of the named table, or of every table, with the types that schema.ini or type
   * detection gives them.
   */
  public TableMeta getTableColumns(String catalog, String schema, String table) throws SchemaException {
    java.util.List<ColumnMeta> columns = new java.util.ArrayList<ColumnMeta>();
    TableListing tables = getTables(catalog, schema, table);
    for (int t = 0; t < tables.size(); t++) {
      TableItem item = tables.get(t);
      CsvTable data = CsvTable.read(this, item.getName());
      for (int i = 0; i < data.getColumnCount(); i++)
        columns.add(new ColumnMeta(item.getCatalog(), item.getSchema(), item.getName(), data.getColumnName(i), data.getColumnType(i),
            data.getColumnSize(i), i + 1));
    }
    return new TableMeta(columns.toArray(new ColumnMeta[columns.size()]));
  }

  public TableMeta getKeyColumns(String catalog, String schema, String table) throws SchemaException {
    return new KeyColumnListing(getTableColumns(catalog, schema, table).getColumns());
  }

  @Override
  public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
    return getTableColumns(catalog, schema, table).getColumns();
  }

  /**
   * CSV files have no indexes, and a folder no procedures.
   */
  public IndexListing getIndexes(String catalog, String schema, String table) {
    return new IndexListing(new java.util.ArrayList<IndexItem>());
  }

  public ProcedureListing getProcedures(String catalog, String schema, String procedure, boolean refresh) {
    return new ProcedureListing(new java.util.ArrayList<ProcedureItem>());
  }

  public ProcedureColumnListing getProcedureParameters(String catalog, String schema, String procedure) {
    return new ProcedureColumnListing(new java.util.ArrayList<ProcedureColumnItem>());
  }

  /**
   * The names of the properties set on this connection, spelt as the property catalogue keys
   * them; names it does not know stay as stored.
   */
  public java.util.List getPropertyNames() {
    java.util.List<String> names = new java.util.ArrayList<String>();
    java.util.Set<String> known = new java.util.HashSet<String>();
    PropertyDefinitions definitions = CsvProviderInfo.getConnectionProperties();
    for (int i = 0; i < definitions.size(); i++) {
      String key = definitions.get(i).get("PropertyName");
      known.add(normalize(key));
      if (properties.containsKey(normalize(key)))
        names.add(key);
    }
    for (String name : properties.keySet())
      if (!known.contains(name))
        names.add(name);
    return names;
  }

  /**
   * No statement of this connection has changed a table.
   */
  public TableRef getLastModifiedTable() {
    return null;
  }

  /**
   * The table a column-schema cursor describes; this connection sets none.
   */
  public TableRef getTargetTable() {
    return null;
  }

  /**
   * The columns of the statement's table, keyed by its lower-cased name.
   */
  public Hashtable<String, TableMeta> getTableMetadata(ParsedQuery query) throws SchemaException {
    Hashtable<String, TableMeta> tables = new Hashtable<String, TableMeta>();
    tables.put(query.getTableName().toLowerCase(), getTableColumns(null, null, query.getTableName()));
    return tables;
  }

  /**
   * Appends the message to the Logfile when one is set and the level is within Verbosity.
   */
  public void logError(String message, int level) {
    String logfile = getProperty("Logfile");
    if (FileUtil.isNullOrEmpty(logfile) || level > FileUtil.toInt(getProperty("Verbosity"), 1))
      return;
    try (java.io.FileWriter out = new java.io.FileWriter(logfile, true)) {
      out.write(new java.util.Date() + " ERROR " + message + System.lineSeparator());
    } catch (java.io.IOException ignore) {
    }
  }

  /**
   * No statement keeps per-row results here, so every named row set is missing.
   */
  public ResultSource getResultSource() {
    return name -> {
      throw new SchemaException("", Messages.format("There is no result named [{0}].", new Object[]{name}));
    };
  }

  public Hashtable<String, Object> getSyncSettings() {
    return properties;
  }

  /**
   * With SupportEnhancedSQL on (the default) the driver runs the SQL itself over the files.
   */
  public ConnectionLink getConnectionLink() {
    return getBoolean("SupportEnhancedSQL", true) ? new DataSourceLink(null) : new ConnectionLink(null);
  }

  private static int lastId = 0;
  private final String id = String.valueOf(nextId());
  private final ResultStore resultStore = new ResultStore();
  private final MetaData metaData = new MetaData(this);

  private static synchronized int nextId() {
    return ++lastId;
  }

  public ConnectionConfig getConnectionInfo() {
    return new ConnectionConfig(null, null, properties);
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
