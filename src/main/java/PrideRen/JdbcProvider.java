/*
 * open loads the driver class named in the configuration when one is given, connects to the
 * Connection URL and then calls initialize. initialize sets the capabilities, driver settings and
 * the SqlSyntax built from the driver's identifier quote string, so helpers that quote names need
 * open to have run first. Subclasses supply the metadata queries, the column reading, value
 * conversion and the batch writer. The protected helpers turn result readers into arrays and close
 * them. alterTable records the change set whose write mode hasWriteMode tests.
 */
package PrideRen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A provider over a JDBC connection: it opens the Connection URL that its configuration names,
 * after loading the Driver class where one is named, reads the database's metadata and runs
 * statements on it.
 */
public abstract class JdbcProvider implements BulkWriter {
  /**
   * These are set by initialize and are null before open succeeds.
   */
  protected DriverCapabilities capabilities;
  protected DriverSettings driverSettings;
  protected ProviderProperties properties;
  protected Connection connection;
  protected SqlSyntax syntax;
  /**
   * Set only by alterTable; until then hasWriteMode returns false.
   */
  private ChangeSet changes;

  public JdbcProvider(ConnectionConfig config) {
    properties = new ProviderProperties(config);
  }

  /**
   * A connection that cannot be opened fails with an error that names it.
   */
  public void open() throws Exception {
    // A missing Connection value is passed on as is, so the failure arrives from DriverManager and
    // is wrapped below.
    String url = properties.get("Connection");
    try {
      // Loading the class lets drivers that register themselves in a static initializer become
      // visible to DriverManager.
      if (!FileUtil.isNullOrEmpty(properties.get("Driver")))
        Class.forName(properties.get("Driver"));
      connection = DriverManager.getConnection(url);
    } catch (Exception ex) {
      // Any failure here, including a driver class that cannot be found, becomes one
      // SchemaException naming the URL.
      throw new SchemaException("", Messages.format("The connection [{0}] could not be opened: {1}", new Object[] {url, FileUtil.getErrorMessage(ex)}));
    }
    // Runs outside the try, so metadata errors in initialize propagate unwrapped.
    initialize(true);
  }

  public void close() throws Exception {
    if (connection != null)
      connection.close();
  }

  protected void initialize(boolean capabilitiesEnabled) throws Exception {
    capabilities = new DriverCapabilities();
    driverSettings = new DriverSettings();
    // Reads the connection's metadata, so this needs an open connection.
    syntax = new SqlSyntax(connection.getMetaData().getIdentifierQuoteString());
  }

  protected void checkOpen() throws Exception {
    // Treats a connection that was never opened the same as a closed one.
    if (connection == null || connection.isClosed())
      throw new SchemaException("", "The connection is not open.");
  }

  protected DriverCapabilities getCapabilities() {
    return capabilities;
  }

  protected DriverSettings getDriverSettings() {
    return driverSettings;
  }

  public abstract String[] getCatalogs() throws Exception;

  public abstract SchemaEntry[] getSchemas(String catalog) throws Exception;

  public abstract DbColumn[] getColumns(String catalog, String schema, String table) throws Exception;

  protected abstract String getProviderName();

  protected abstract String getConnectionString(HashMap<String, String> executeVariables) throws Exception;

  protected abstract ConnectionConfig createConnectionInfo(String connectionString, String providerName, HashMap<String, String> executeVariables) throws Exception;

  protected abstract DbColumn readColumn(ResultReader dataReader, List<String> pkColumns, String catalog, String schema, String table) throws Exception;

  protected abstract TransactionHandler createTransactionHandler();

  protected abstract String readCatalogName(ResultReader dataReader) throws Exception;

  protected abstract Object convertValue(Object value, int sqlDataType, int maxLength) throws Exception;

  public abstract QualifiedName createTempTable(QualifiedName tableName, QualifiedName tempTableName, boolean dropTempTable) throws Exception;

  public abstract void mergeTempTable(QualifiedName tableName, QualifiedName tempTableName) throws Exception;

  protected abstract BulkWriter getBatchWriter();

  /**
   * The base changes no structure; it keeps the change set, whose write mode the batch writer
   * follows.
   */
  public AlterResult alterTable(RowSet sourceTable, QualifiedName targetTable, ChangeSet requiredChanges) throws Exception {
    changes = requiredChanges;
    return new AlterResult();
  }

  protected boolean hasWriteMode(int mode) {
    // A bitwise test: writeMode 3 with mode 2 gives 3 & 2 = 2, which is true.
    return changes != null && (changes.writeMode & mode) != 0;
  }

  /**
   * The mask's bits are CREATE 1, DROP 2 and RENAME 4; all of them must be reported.
   */
  protected boolean hasDdlCapability(int mask) {
    int reported = 0;
    String[] names = {"CREATE", "DROP", "RENAME"};
    // Names are compared in any case and unknown names are ignored; for example "create" and
    // "Rename" give 1 | 4 = 5.
    for (String capability : capabilities.ddlCapabilities)
      for (int i = 0; i < names.length; i++)
        if (names[i].equalsIgnoreCase(capability))
          reported |= 1 << i;
    // With reported 5, mask 5 passes, but mask 3 gives 5 & 3 = 1, which is not 3, so it fails.
    return (reported & mask) == mask;
  }

  /**
   * Writes the rows through the batch writer, each an UPSERT of the columns' values.
   */
  public int writeRows(QualifiedName table, DbColumn[] columns, List<Object[]> rows) throws Exception {
    // getBatchWriter must return a BatchWriter, otherwise this cast throws ClassCastException.
    return ((BatchWriter) getBatchWriter()).write(this, table, columns, rows);
  }

  protected ResultReader query(String sql, QueryRequest parameters) throws Exception {
    return new ResultReader(connection.createStatement().executeQuery(sql));
  }

  protected String[] toStringArray(ResultReader rows) throws Exception {
    List<String> values = new ArrayList<String>();
    // Reads the first column of each row as VARCHAR; no rows give an empty array.
    while (rows.next())
      values.add((String) rows.getValue(0, Types.VARCHAR));
    // Each helper closes the reader it consumed, so callers must not reuse it.
    rows.close();
    return values.toArray(new String[values.size()]);
  }

  /**
   * A null catalog keeps the schemas of every catalog.
   */
  protected SchemaEntry[] toSchemas(ResultReader rows, String catalog) throws Exception {
    List<SchemaEntry> schemas = new ArrayList<SchemaEntry>();
    while (rows.next())
      if (catalog == null || catalog.equalsIgnoreCase(rows.getString("TABLE_CAT")))
        schemas.add(new SchemaEntry(rows.getString("TABLE_CAT"), rows.getString("TABLE_SCHEM")));
    rows.close();
    return schemas.toArray(new SchemaEntry[schemas.size()]);
  }

  protected DbColumn[] readColumns(ResultReader dataReader, List<String> pkColumns, String catalog, String schema, String table) throws Exception {
    List<DbColumn> columns = new ArrayList<DbColumn>();
    while (dataReader.next())
      columns.add(readColumn(dataReader, pkColumns, catalog, schema, table));
    dataReader.close();
    return columns.toArray(new DbColumn[columns.size()]);
  }

  protected int mapDataType(int sqlDataType) {
    // Identity by default, so the JDBC type code passes through unchanged.
    return sqlDataType;
  }

  /**
   * Binary and large-object values cannot be compared in a WHERE clause.
   */
  protected String getSearchability(int sqlDataType, String defaultValue) {
    switch (sqlDataType) {
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: case Types.CLOB:
        return "false";
      default:
        // Types that can be compared return the given default, or "true" when it is empty.
        return FileUtil.isNullOrEmpty(defaultValue) ? "true" : defaultValue;
    }
  }

  protected String getTypeName(int sqlDataType) {
    try {
      // JDBCType.valueOf(4) gives "INTEGER"; a code that JDBCType does not define throws
      // IllegalArgumentException and falls back to "VARCHAR".
      return java.sql.JDBCType.valueOf(sqlDataType).getName();
    } catch (IllegalArgumentException ex) {
      return "VARCHAR";
    }
  }

  protected String getFullTableName(QualifiedName table) {
    StringBuilder name = new StringBuilder();
    // Null parts are skipped, so schema "dbo" with table "T" yields the quoted dbo and T joined by
    // a dot, without a catalog.
    for (String part : new String[] {table.getCatalog(), table.getSchema(), table.getTable()})
      if (part != null)
        name.append(name.length() == 0 ? "" : ".").append(syntax.quote(part));
    return name.toString();
  }

  /**
   * Runs the statement's text with the request's values bound in order.
   */
  protected RowSet execute(SqlCommand command, QueryRequest parameters, int cursor) throws Exception {
    PreparedStatement statement = connection.prepareStatement(command.getStatement().getSql());
    for (int i = 0; parameters != null && i < parameters.size(); i++)
      statement.setObject(i + 1, parameters.get(i).getValue());
    // True means the statement produced a result set; otherwise its update count is returned.
    if (statement.execute())
      return new ResultReader(statement.getResultSet());
    return new UpdateResult(statement.getUpdateCount());
  }

  public RowSet executeQuery(SqlCommand command, QueryRequest parameters, int cursor) throws Exception {
    return execute(command, parameters, cursor);
  }

  protected void log(String message, int level) {
    properties.logError(message, level);
  }

  protected void log(int level, String source, String messagePattern, String[] args) {
    // Both overloads format the pattern with Messages.format and then log through the configured
    // properties.
    log(Messages.format(messagePattern, args), level);
  }

  protected void log(int level, String messagePattern, String[] args) {
    log(Messages.format(messagePattern, args), level);
  }
}
