package PrideRen;

/**
 * How a database writes names in SQL.
 */
public class SqlSyntax {
  private final String quote;

  /**
   * A blank quote string, as JDBC gives for a database without quoting, leaves names as they are.
   */
  public SqlSyntax(String quote) {
    this.quote = (quote == null) ? "" : quote.trim();
  }

  public String quote(String identifier) {
    return quote + (quote.isEmpty() ? identifier : identifier.replace(quote, quote + quote)) + quote;
  }
}
