package PrideRen;

/**
 * A connection that runs statements and answers metadata questions, such as a cache database.
 */
public interface DbConnection {
  MetaData getMetaData();

  boolean isOpen() throws Exception;

  void setAutoCommit(boolean autocommit) throws Exception;

  void initialize() throws Exception;

  void begin() throws Exception;

  void commit() throws Exception;

  void rollback() throws Exception;

  int getRowCount() throws Exception;

  void setPosition(int position) throws Exception;

  String[] getColumnNames() throws Exception;

  PrimaryKey[] getPrimaryKeys(String schemaName) throws Exception;

  IndexInfo[] getIndexInfo(String schemaName, String objectName, String typeName) throws Exception;

  IndexInfo[] getExportedKeys(String schemaName, String objectName, String typeName) throws Exception;

  ColumnMeta[] getFunctions(String schemaName, String packageName, String functionName) throws Exception;

  Sequence[] getSequences(String schemaName, String packageName, String sequenceName) throws Exception;

  ImportedKey[] getImportedKeys(String schemaName, String objectName, String typeName) throws Exception;

  Trigger[] getTriggers(String schemaName, String objectName, String triggerName) throws Exception;

  RowSet executeQuery(SqlCommand request) throws Exception;

  RowSet executeQuery(SqlCommand command, QueryRequest row, int cursor) throws Exception;

  void flush() throws Exception;

  void openFile() throws Exception;

  void finish() throws Exception;

  DbConnection getDelegate() throws Exception;
}
