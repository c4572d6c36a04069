package PrideRen;

/**
 * A connection that statements and handlers run against.
 */
public interface DbConnection {
  /**
   * The columns of a table; a connection that cannot describe tables has none to give.
   */
  default ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
    throw new SchemaException("", Messages.format("The table [{0}] does not exist.", new Object[]{table}));
  }

  MetaData getMetaData();

  /**
   * A connection setting by name; a connection without settings has none.
   */
  default String getProperty(String name) {
    return null;
  }

  // What follows serves the connections that statements are handed to, such as a cache
  // database; a connection that is not one does not run them.

  default boolean isOpen() throws Exception {
    return true;
  }

  default void setAutoCommit(boolean autocommit) throws Exception {
  }

  default void initialize() throws Exception {
  }

  default void begin() throws Exception {
  }

  default void commit() throws Exception {
  }

  default void rollback() throws Exception {
  }

  default int getRowCount() throws Exception {
    return 0;
  }

  default void setPosition(int position) throws Exception {
  }

  default String[] getColumnNames() throws Exception {
    return new String[0];
  }

  default PrimaryKey[] getPrimaryKeys(String schemaName) throws Exception {
    return new PrimaryKey[0];
  }

  default IndexInfo[] getIndexInfo(String schemaName, String objectName, String typeName) throws Exception {
    return new IndexInfo[0];
  }

  default IndexInfo[] getExportedKeys(String schemaName, String objectName, String typeName) throws Exception {
    return new IndexInfo[0];
  }

  default ColumnMeta[] getFunctions(String schemaName, String packageName, String functionName) throws Exception {
    return new ColumnMeta[0];
  }

  default Sequence[] getSequences(String schemaName, String packageName, String sequenceName) throws Exception {
    return new Sequence[0];
  }

  default ImportedKey[] getImportedKeys(String schemaName, String objectName, String typeName) throws Exception {
    return new ImportedKey[0];
  }

  default Trigger[] getTriggers(String schemaName, String objectName, String triggerName) throws Exception {
    return new Trigger[0];
  }

  default RowSet executeQuery(SqlCommand request) throws Exception {
    throw new SchemaException("", "This connection does not run statements.");
  }

  default RowSet executeQuery(SqlCommand command, QueryRequest row, int cursor) throws Exception {
    throw new SchemaException("", "This connection does not run statements.");
  }

  default void flush() throws Exception {
  }

  default void openFile() throws Exception {
  }

  default void finish() throws Exception {
  }

  default DbConnection getDelegate() throws Exception {
    return null;
  }
}
