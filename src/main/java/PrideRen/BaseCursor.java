package PrideRen;

/**
 * A cursor that opens a statement's rows on a connection.
 */
public abstract class BaseCursor {
  protected JobContext context;
  protected final Metadata metadata = new Metadata();

  /**
   * What the cursor knows of its statement: the parsed query it reads.
   */
  protected static class Metadata {
    private ParsedQuery schema;

    public ParsedQuery getSchema() {
      return schema;
    }
  }

  public void setQuery(SqlStatement statement) {
    metadata.schema = statement.getQuery();
  }

  protected abstract RowSet emptyCursor() throws Exception;

  public abstract RowSet openCursor(QueryRequest request) throws Exception;
}
