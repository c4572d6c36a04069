package PrideRen;

/**
 * The common part of the steps that work on a statement's table: the step's parameters, the
 * connection, the statement and the connection's result store.
 */
public abstract class BaseStep implements StepInterface {
  protected ColumnInfo stepInfo;
  protected JobContext jobContext;
  protected SqlStatement sqlStatement;
  protected StepContext stepContext;
  protected SqlStatement owner;
  protected ResultStore store;
  /**
   * The folder of the table's file.
   */
  protected String basePath;
  /**
   * The table's delimiter, held from set-up on.
   */
  protected String delimiter;

  /**
   * With copyParameters set the step works on its own copy of the parameters, so what it adds
   * does not reach the step that ran it.
   */
  protected void initialize(StepContext ctx, boolean copyParameters) throws SchemaException {
    stepContext = ctx;
    stepInfo = ctx.getParameters();
    if (copyParameters) {
      stepInfo = ctx.newParameters();
      FileUtil.copySettings(ctx.getParameters(), stepInfo, true);
    }
    jobContext = (JobContext) ctx.getObject("connection");
    sqlStatement = (SqlStatement) ctx.getObject("query");
    owner = sqlStatement;
    store = jobContext.getResultStore();
    basePath = FileUtil.getDirectory(FileUtil.valueOrDefault(stepInfo.get("uri"), ""));
    delimiter = FileUtil.defaultIfEmpty(stepInfo.get("Delimiter"), ",");
  }

  public void setUp(StepContext ctx) throws SchemaException {
    initialize(ctx, false);
  }

  protected String getDelimiter(CsvOutputMeta meta) {
    delimiter = meta.delimiter;
    return delimiter;
  }
}
