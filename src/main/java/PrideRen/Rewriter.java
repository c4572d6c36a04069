package PrideRen;

import java.util.Hashtable;

/**
 * Brings a planned statement into the form that a row cursor evaluates.
 */
public class Rewriter {
  /**
   * NOT is pushed down to the conditions it negates; the statement is changed in place.
   */
  public static SqlStatement rewrite(SqlStatement statement, Hashtable tables, Object options) throws Exception {
    new CriteriaNegationRewriter().apply(statement.getSelect());
    return statement;
  }
}
