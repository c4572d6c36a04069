package PrideRen;

import java.util.ArrayList;

/**
 * A statement to run with the values of its '?' parameters, in order.
 */
public class QueryRequest extends ArrayList<ParameterValue> {
  private final SqlStatement statement;

  public QueryRequest(SqlStatement statement) {
    this.statement = statement;
  }

  public int getStatementCount() {
    return (statement == null) ? 0 : 1;
  }

  public SqlStatement getStatement() {
    return statement;
  }

  /**
   * A request of parameter values only, for a statement that travels apart from it.
   */
  public QueryRequest() {
    this(null);
  }
}
