/*
 * Pairs a parsed SqlStatement with a count; only the statement has a getter.
 */
package PrideRen;

public class SqlCommand {
  private final SqlStatement statement;
  private final int count;

  public SqlCommand(SqlStatement statement, int count) {
    this.statement = statement;
    this.count = count;
  }

  public SqlStatement getStatement() {
    return statement;
  }
}
