/*
 * Declares transaction control, metadata lookups by catalog, schema and name, statement execution
 * returning a RowSet, and buffering steps (begin, reset, flush). Every method may throw Exception,
 * so callers must handle failure generically rather than by a specific type.
 */
package PrideRen;

/**
 * One link of a connection's chain of providers: it answers what it holds and hands the rest to
 * the next link.
 */
public interface DataProvider {
  ConnectionConfig getConnection();

  boolean isAvailable() throws Exception;

  void setAutoCommit(boolean autoCommit) throws Exception;

  void beginTransaction() throws Exception;

  void commit() throws Exception;

  void rollback() throws Exception;

  int getStatus() throws Exception;

  void setIsolation(int isolation) throws Exception;

  void close() throws Exception;

  String[] getTableNames() throws Exception;

  SchemaEntry[] getSchemas(String catalog) throws Exception;

  TableItem[] getTables(String catalog, String schema, String table) throws Exception;

  TableItem[] getViews(String catalog, String schema, String view) throws Exception;

  ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception;

  PrimaryKey[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

  ProcedureColumnItem[] getProcedureColumns(String catalog, String schema, String procedure) throws Exception;

  Privilege[] getPrivileges(String catalog, String schema, String table) throws Exception;

  RowSet execute(SqlCommand command) throws Exception;

  RowSet execute(SqlCommand command, QueryRequest query, int arraySize) throws Exception;

  void begin() throws Exception;

  void reset() throws Exception;

  void flush() throws Exception;

  /**
   * Passing on to the returned link is how a request reaches the part of the chain that holds its
   * answer.
   */
  DataProvider getNext() throws Exception;
}
