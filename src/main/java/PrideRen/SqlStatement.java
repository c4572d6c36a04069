package PrideRen;

/**
 * One SQL statement, parsed.
 */
public class SqlStatement {
  private final String sql;
  private final ParsedQuery query;
  private final int parameterCount;

  SqlStatement(String sql, ParsedQuery query, int parameterCount) {
    this.sql = sql;
    this.query = query;
    this.parameterCount = parameterCount;
  }

  public static SqlStatement parse(String sql) throws SchemaException {
    return new SqlParser(sql).parseStatement();
  }

  public String getSql() {
    return sql;
  }

  public ParsedQuery getQuery() {
    return query;
  }

  public SelectStatement getSelect() {
    return (query instanceof SelectStatement) ? (SelectStatement) query : null;
  }

  /**
   * The table the statement reads or changes.
   */
  public Object getSource() {
    return query.getTableName();
  }

  public int getParameterCount() {
    return parameterCount;
  }
}
