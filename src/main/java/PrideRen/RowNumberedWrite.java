package PrideRen;

/**
 * The step of an UPDATE or DELETE: it takes the rows that the statement changes, keyed by their
 * RowNumber, in RowNumber order, and writes them through the table's output.
 */
public class RowNumberedWrite extends RowNumberedOperation {
  private StepContext context;

  @Override
  public void execute(StepContext ctx) throws SchemaException {
    context = ctx;
    setUp(ctx);
    try {
      doExecute();
    } catch (SchemaException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new SchemaException("500", FileUtil.getErrorMessage(ex));
    }
  }

  @Override
  protected void doExecute() throws Exception {
    applyRows(context);
    context.runStep(new HiveCsvOutput(), context.getParameters());
  }
}
