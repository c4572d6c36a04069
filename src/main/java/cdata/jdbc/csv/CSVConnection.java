/*
 * A JDBC Connection over a JobContext built from the given configuration. Statements and metadata
 * objects are created with this connection as their owner. close sends one final Flush write for
 * the data folder through bulkWrite before marking the connection closed. Callable statements,
 * savepoints, type maps, and LOB, SQLXML, array and struct factories throw
 * SQLFeatureNotSupportedException. The catalog, schema, client-info, holdability and
 * network-timeout setters store nothing.
 */
package cdata.jdbc.csv;

import PrideRen.CachedTableProvider;
import PrideRen.ConnectionConfig;
import PrideRen.ColumnInfo;
import PrideRen.ColumnInfoFactory;
import PrideRen.CsvBulkWriter;
import PrideRen.CodedException;
import PrideRen.JobContext;
import PrideRen.OperationContext;
import PrideRen.SqlStatement;
import PrideRen.SchemaException;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection to the CSV files that its configuration names.
 */
public class CSVConnection implements Connection {
  private final JobContext context;
  private final CachedTableProvider provider;
  /**
   * Set together with suppliedProperties by setDriver, and null until then.
   */
  private CSVDriver driver;
  private Properties suppliedProperties;
  private String url;
  /**
   * Once true, each method that goes through checkOpen fails with SQLState 08003.
   */
  private boolean closed = false;
  /**
   * Only stored and reported. commit and rollback do no work either way.
   */
  private boolean autoCommit = true;
  private boolean readOnly;
  /**
   * Only clearWarnings assigns it, and only to null.
   */
  private SQLWarning warnings = null;

  public CSVConnection(ConnectionConfig config) throws SchemaException {
    context = new JobContext(config);
    provider = new CachedTableProvider(context, null);
    // An s3:// folder's credentials are resolved now, so missing keys end the connection.
    context.getConfig();
    // ReadOnly is false when the configuration does not set it, and setReadOnly can change it
    // later.
    readOnly = context.getBoolean("ReadOnly", false);
  }

  public void setDriver(CSVDriver driver, Properties suppliedProperties) {
    this.driver = driver;
    this.suppliedProperties = suppliedProperties;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public JobContext getContext() {
    return context;
  }

  /**
   * Runs an insert, or with Flush set the end of this connection's bulk inserts, through
   * CsvBulkWriter: with UseTempFile and a PartSize an s3:// table's rows go out in parts, other
   * writes go straight to HiveCsvOutput.
   */
  void bulkWrite(ColumnInfo options, SqlStatement statement) throws SQLException, SchemaException {
    // Each write gets a fresh OperationContext from the current configuration and the given
    // options. The job context is stored under "connection" and the statement under "query", which
    // is null for the flush sent by close.
    OperationContext operation = new OperationContext(context.getConfig(), options);
    operation.setObject("connection", context);
    operation.setObject("query", statement);
    try {
      new CsvBulkWriter().execute(operation);
    } catch (SchemaException ex) {
      throw ex;
    } catch (CodedException ex) {
      throw new SQLException(ex.getMessage(), ex);
    }
  }

  public CachedTableProvider getProvider() {
    return provider;
  }

  private void checkOpen() throws SQLException {
    // 08003 is the standard SQLState for a connection that does not exist.
    if (closed)
      throw new SQLException("The connection is closed.", "08003");
  }

  public Statement createStatement() throws SQLException {
    checkOpen();
    // Each call makes a new statement object, and this class keeps no list of the statements it
    // created.
    return new CSVStatement(this);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    checkOpen();
    return new CSVPreparedStatement(this, sql);
  }

  public CallableStatement prepareCall(String sql) throws SQLException {
    // Every prepareCall overload delegates here, so all of them throw.
    throw new SQLFeatureNotSupportedException("prepareCall");
  }

  public String nativeSQL(String sql) throws SQLException {
    // The SQL comes back unchanged, with no translation.
    return sql;
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    checkOpen();
    this.autoCommit = autoCommit;
  }

  public boolean getAutoCommit() throws SQLException {
    checkOpen();
    return autoCommit;
  }

  // CSV files take each change as it is written, so there is nothing to commit or roll back.
  public void commit() throws SQLException {
    // Still fails on a closed connection, as JDBC requires.
    checkOpen();
  }

  public void rollback() throws SQLException {
    checkOpen();
  }

  public void close() throws SQLException {
    // The flush runs only while the connection is open. If it throws, closed stays false, so a
    // later close tries the flush again.
    if (!closed) {
      // Rows that bulk inserts still hold go out as the last part of each table.
      ColumnInfo flush = ColumnInfoFactory.create();
      // The options carry only Flush and the data folder as URI, and no statement is passed.
      flush.set("Flush", "true");
      flush.set("URI", context.getDataFolder());
      try {
        bulkWrite(flush, null);
      } catch (SchemaException ex) {
        throw new SQLException(ex.getMessage(), ex);
      }
    }
    closed = true;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    checkOpen();
    return new CSVDatabaseMetaData(this);
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    checkOpen();
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() throws SQLException {
    checkOpen();
    return readOnly;
  }

  public void setCatalog(String catalog) throws SQLException {
  }

  public String getCatalog() throws SQLException {
    return null;
  }

  public void setTransactionIsolation(int level) throws SQLException {
    // Only TRANSACTION_NONE is accepted, and nothing is stored, because getTransactionIsolation
    // always answers that.
    if (level != TRANSACTION_NONE)
      throw new SQLFeatureNotSupportedException("Transactions are not supported.");
  }

  public int getTransactionIsolation() throws SQLException {
    return TRANSACTION_NONE;
  }

  public SQLWarning getWarnings() throws SQLException {
    checkOpen();
    return warnings;
  }

  public void clearWarnings() throws SQLException {
    checkOpen();
    warnings = null;
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    // Result set type, concurrency and holdability are ignored here and in the overloads below,
    // which all delegate to the plain forms.
    return createStatement();
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return prepareStatement(sql);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return prepareCall(sql);
  }

  public Map<String, Class<?>> getTypeMap() throws SQLException {
    throw new SQLFeatureNotSupportedException("getTypeMap");
  }

  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    throw new SQLFeatureNotSupportedException("setTypeMap");
  }

  public void setHoldability(int holdability) throws SQLException {
  }

  public int getHoldability() throws SQLException {
    // A fixed answer, since setHoldability stores nothing.
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public Savepoint setSavepoint() throws SQLException {
    throw new SQLFeatureNotSupportedException("setSavepoint");
  }

  public Savepoint setSavepoint(String name) throws SQLException {
    throw new SQLFeatureNotSupportedException("setSavepoint");
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    throw new SQLFeatureNotSupportedException("rollback");
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    throw new SQLFeatureNotSupportedException("releaseSavepoint");
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return createStatement();
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return prepareStatement(sql);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return prepareCall(sql);
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    return prepareStatement(sql);
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    return prepareStatement(sql);
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    return prepareStatement(sql);
  }

  public Clob createClob() throws SQLException {
    throw new SQLFeatureNotSupportedException("createClob");
  }

  public Blob createBlob() throws SQLException {
    throw new SQLFeatureNotSupportedException("createBlob");
  }

  public NClob createNClob() throws SQLException {
    throw new SQLFeatureNotSupportedException("createNClob");
  }

  public SQLXML createSQLXML() throws SQLException {
    throw new SQLFeatureNotSupportedException("createSQLXML");
  }

  public boolean isValid(int timeout) throws SQLException {
    // The timeout is ignored and nothing is checked. The answer only says whether close has run to
    // completion.
    return !closed;
  }

  public void setClientInfo(String name, String value) throws SQLClientInfoException {
  }

  public void setClientInfo(Properties properties) throws SQLClientInfoException {
  }

  public String getClientInfo(String name) throws SQLException {
    return null;
  }

  public Properties getClientInfo() throws SQLException {
    // A new empty Properties each time, since setClientInfo keeps nothing.
    return new Properties();
  }

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw new SQLFeatureNotSupportedException("createArrayOf");
  }

  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw new SQLFeatureNotSupportedException("createStruct");
  }

  public void setSchema(String schema) throws SQLException {
  }

  public String getSchema() throws SQLException {
    return null;
  }

  public void abort(Executor executor) throws SQLException {
    // The executor is not used. abort closes synchronously, so it also sends the final flush.
    close();
  }

  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
  }

  public int getNetworkTimeout() throws SQLException {
    // In JDBC, 0 means no timeout.
    return 0;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Unwrapping works only to a type this object itself is. There is no delegate behind it.
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Not a wrapper for " + iface.getName());
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
