package PrideRen;

/**
 * The common part of the provider's operations: what prepare takes from the operation context.
 */
public abstract class ProviderOperation {
  /**
   * The operation's options, such as PartSize, Flush and Operation.
   */
  protected ColumnInfo options;
  protected JobContext connection;
  protected SqlStatement query;
  /**
   * The table's file, or the connection's folder when the options name none.
   */
  protected String location;
  /**
   * Runs the steps the operation hands its rows to.
   */
  protected OperationContext provider;

  protected void prepare(OperationContext args) throws CodedException {
    provider = args;
    options = args.getParameters();
    connection = (JobContext) args.getObject("connection");
    query = (SqlStatement) args.getObject("query");
    location = FileUtil.defaultIfEmpty(options.get("URI"), connection.getDataFolder());
  }
}
