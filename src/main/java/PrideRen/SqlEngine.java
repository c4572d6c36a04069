/*
 * Builds one SQL string from the last table statement given: DROP TABLE, ALTER TABLE ... RENAME
 * TO, UPDATE ... SET, or else a SELECT of its columns.
 */
package PrideRen;

/**
 * Writes the SQL of a table statement in a database's dialect: the last statement applied is the
 * one toSql writes.
 */
public class SqlEngine {
  private final String dialect;
  /**
   * Null until apply is called, so apply must come before toSql.
   */
  private TableSource current;

  private SqlEngine(String dialect) {
    this.dialect = dialect;
  }

  public static SqlEngine of(String dialect) {
    return new SqlEngine(dialect);
  }

  public void apply(TableSource table) {
    current = table;
  }

  public String toSql() {
    String table = quote(current.getQuery().getTable());
    if (current instanceof DropTable)
      return "DROP TABLE " + table;
    if (current instanceof RenameTable)
      return "ALTER TABLE " + table + " RENAME TO " + quote(((RenameTable) current).getTarget().getName());
    StringBuilder sql = new StringBuilder();
    for (Object o : current.getColumns()) {
      Column column = (Column) o;
      if (sql.length() > 0)
        sql.append(", ");
      // An update writes each value as a quoted string with inner quotes doubled, so O'Neil
      // becomes 'O''Neil'; a select lists only names.
      if (column instanceof AllColumns)
        sql.append("*");
      else if (current instanceof UpdateStatement)
        sql.append(quote(column.getName())).append(" = '").append(column.getExpression().getValue().asString("").replace("'", "''")).append("'");
      else
        sql.append(quote(column.getName()));
    }
    if (current instanceof UpdateStatement)
      return "UPDATE " + table + " SET " + sql;
    return "SELECT " + sql + " FROM " + table;
  }

  private String quote(String name) {
    // Wraps a name in double quotes and doubles any inside: my"t becomes "my""t".
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }
}
