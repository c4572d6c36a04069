package PrideRen;

/**
 * The statement a handler is asked to run.
 */
public class CommandContext {
  private final SqlStatement statement;

  public CommandContext(SqlStatement statement) {
    this.statement = statement;
  }

  public SqlStatement getStatement() {
    return statement;
  }
}
