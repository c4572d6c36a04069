package PrideRen;

/**
 * Rows read forward, with the columns that describe them.
 */
public interface RowSet {
  ColumnMeta[] getColumns() throws Exception;

  boolean next() throws Exception;

  /**
   * The value at a column ordinal of the current row, as the java.sql.Types type asks.
   */
  Object getValue(int ordinal, int sqlType) throws Exception;

  void close() throws Exception;
}
