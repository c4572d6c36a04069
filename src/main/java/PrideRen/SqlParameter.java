package PrideRen;

/**
 * A named value of a statement.
 */
public class SqlParameter {
  private final String name;

  public SqlParameter(String name) {
    this.name = name;
  }

  /**
   * JDBC binds values by position, so every parameter is written as '?'.
   */
  public String toSql(SqlSyntax syntax) {
    return "?";
  }
}
