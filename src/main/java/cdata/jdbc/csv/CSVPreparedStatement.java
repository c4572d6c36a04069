package cdata.jdbc.csv;

import PrideRen.ParameterValue;
import PrideRen.QueryRequest;
import PrideRen.SqlStatement;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;

/**
 * A statement parsed once, run with the values of its '?' parameters. Values are kept as text,
 * as the CSV files hold them.
 */
public class CSVPreparedStatement extends CSVStatement implements PreparedStatement {
  private final SqlStatement statement;
  private final String[] values;
  private final boolean[] set;

  CSVPreparedStatement(CSVConnection connection, String sql) throws SQLException {
    super(connection);
    statement = parse(sql);
    values = new String[statement.getParameterCount()];
    set = new boolean[values.length];
  }

  private QueryRequest request() throws SQLException {
    QueryRequest request = new QueryRequest(statement);
    for (int i = 0; i < values.length; i++) {
      if (!set[i])
        throw new SQLException("No value was given for parameter " + (i + 1) + ".");
      request.add(new ParameterValue(values[i]));
    }
    return request;
  }

  public ResultSet executeQuery() throws SQLException {
    if (!execute())
      throw new SQLException("The statement does not return a result set.");
    return getResultSet();
  }

  public int executeUpdate() throws SQLException {
    if (execute())
      throw new SQLException("The statement returns a result set.");
    return getUpdateCount();
  }

  public boolean execute() throws SQLException {
    return run(request());
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {
    checkOpen();
    if (parameterIndex < 1 || parameterIndex > values.length)
      throw new SQLException("The parameter index " + parameterIndex + " is out of range.");
    values[parameterIndex - 1] = (x == null) ? null : x.toString();
    set[parameterIndex - 1] = true;
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    setObject(parameterIndex, null);
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setNString(int parameterIndex, String x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void clearParameters() throws SQLException {
    java.util.Arrays.fill(values, null);
    java.util.Arrays.fill(set, false);
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    return null;
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new SQLFeatureNotSupportedException("getParameterMetaData");
  }

  public void addBatch() throws SQLException {
    throw new SQLFeatureNotSupportedException("addBatch");
  }

  public void setArray(int p0, Array p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setArray");
  }

  public void setAsciiStream(int p0, InputStream p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setAsciiStream");
  }

  public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setAsciiStream");
  }

  public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setAsciiStream");
  }

  public void setBinaryStream(int p0, InputStream p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBinaryStream");
  }

  public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBinaryStream");
  }

  public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBinaryStream");
  }

  public void setBlob(int p0, InputStream p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBlob");
  }

  public void setBlob(int p0, InputStream p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBlob");
  }

  public void setBlob(int p0, Blob p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBlob");
  }

  public void setBytes(int p0, byte[] p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBytes");
  }

  public void setCharacterStream(int p0, Reader p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setCharacterStream");
  }

  public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setCharacterStream");
  }

  public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setCharacterStream");
  }

  public void setClob(int p0, Reader p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setClob");
  }

  public void setClob(int p0, Reader p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setClob");
  }

  public void setClob(int p0, Clob p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setClob");
  }

  public void setDate(int p0, Date p1, Calendar p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setDate");
  }

  public void setNCharacterStream(int p0, Reader p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNCharacterStream");
  }

  public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNCharacterStream");
  }

  public void setNClob(int p0, Reader p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNClob");
  }

  public void setNClob(int p0, Reader p1, long p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNClob");
  }

  public void setNClob(int p0, NClob p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNClob");
  }

  public void setNull(int p0, int p1, String p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNull");
  }

  public void setObject(int p0, Object p1, int p2, int p3) throws SQLException {
    throw new SQLFeatureNotSupportedException("setObject");
  }

  public void setRef(int p0, Ref p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setRef");
  }

  public void setRowId(int p0, RowId p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setRowId");
  }

  public void setSQLXML(int p0, SQLXML p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setSQLXML");
  }

  public void setTime(int p0, Time p1, Calendar p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setTime");
  }

  public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setTimestamp");
  }

  public void setURL(int p0, URL p1) throws SQLException {
    throw new SQLFeatureNotSupportedException("setURL");
  }

  public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException {
    throw new SQLFeatureNotSupportedException("setUnicodeStream");
  }
}
