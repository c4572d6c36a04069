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

  /**
   * What the statement does, from its first word; null for a kind without a constant.
   */
  public SqlKind getKind() {
    String first = sql.trim().split("\\s+", 2)[0].toUpperCase();
    for (SqlKind kind : SqlKind.values())
      if (kind.name().equals(first))
        return kind;
    return null;
  }
}
