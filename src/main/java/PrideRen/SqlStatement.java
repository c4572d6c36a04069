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

  public UpdateQuery getUpdate() {
    return (query instanceof UpdateQuery) ? (UpdateQuery) query : null;
  }

  public CreateTableRequest getCreateTable() {
    return (query instanceof CreateTableRequest) ? (CreateTableRequest) query : null;
  }

  public DropTableRequest getDropTable() {
    return (query instanceof DropTableRequest) ? (DropTableRequest) query : null;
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

  private TableSource table;
  private ResultInfo result;

  public StatementType getType() {
    if (query instanceof InsertQuery)
      return StatementType.INSERT;
    if (query instanceof UpdateQuery)
      return StatementType.UPDATE;
    if (query instanceof DeleteQuery)
      return StatementType.DELETE;
    return StatementType.SELECT;
  }

  /**
   * The table the statement works on, with its columns: those set by setTable, else those that
   * the statement names.
   */
  public TableSource getTable() {
    if (table == null) {
      table = new SqlTable(query.getTableName());
      ColumnList<Column> columns = new ColumnList<Column>();
      if (query.getColumns() != null)
        columns.addAll(query.getColumns());
      table.setColumns(columns);
    }
    return table;
  }

  public void setTable(TableSource table) {
    this.table = table;
  }

  /**
   * The columns of the statement's result, once it has run; null for a statement that gives none.
   */
  public ResultInfo getResult() {
    return result;
  }

  public void setResult(ResultInfo result) {
    this.result = result;
  }

  /**
   * The rows of values that an INSERT adds; null for other statements.
   */
  public ItemList<Column> getRows() {
    return (query instanceof InsertQuery) ? ((InsertQuery) query).getColumns() : null;
  }
}
