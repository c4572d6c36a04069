package PrideRen;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rows of a JDBC result set, read by ordinal or by column name; a column the result lacks
 * reads as its default.
 */
public class ResultReader implements RowSet {
  private final ResultSet rows;

  public ResultReader(ResultSet rows) {
    this.rows = rows;
  }

  public ColumnMeta[] getColumns() throws Exception {
    ResultSetMetaData meta = rows.getMetaData();
    ColumnMeta[] columns = new ColumnMeta[meta.getColumnCount()];
    for (int i = 0; i < columns.length; i++)
      columns[i] = new ColumnMeta(null, null, meta.getTableName(i + 1), meta.getColumnLabel(i + 1), meta.getColumnType(i + 1),
          meta.getPrecision(i + 1), i);
    return columns;
  }

  public boolean next() throws Exception {
    return rows.next();
  }

  /**
   * VARCHAR gives the value as text and BOOLEAN as a Boolean; other types as the driver gives it.
   */
  public Object getValue(int ordinal, int sqlType) throws Exception {
    Object value = rows.getObject(ordinal + 1);
    if (value == null)
      return null;
    if (sqlType == java.sql.Types.VARCHAR)
      return value.toString();
    if (sqlType == java.sql.Types.BOOLEAN)
      return FileUtil.toBoolean(value.toString(), false);
    return value;
  }

  public void close() throws Exception {
    rows.close();
  }

  public String getString(String column) throws Exception {
    return getString(column, null);
  }

  public String getString(String column, String defaultValue) throws Exception {
    try {
      String value = rows.getString(rows.findColumn(column));
      return (value == null) ? defaultValue : value;
    } catch (SQLException ex) {
      return defaultValue;
    }
  }

  public int getInt(String column, int defaultValue) throws Exception {
    return FileUtil.toInt(getString(column), defaultValue);
  }

  public int getInt(String column) throws Exception {
    return getInt(column, 0);
  }

  /**
   * "YES" and "NO", as JDBC metadata gives them, read as true and false.
   */
  public boolean getBoolean(String column) throws Exception {
    return FileUtil.toBoolean(getString(column), false);
  }
}
