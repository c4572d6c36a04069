package PrideRen;

/**
 * The step context of a provider operation: its parameters are the operation's options, its
 * objects the connection and the statement.
 */
public class OperationContext extends StepContext {
  public OperationContext(ColumnInfo config, ColumnInfo options) {
    super(config, options);
  }

  /**
   * Runs the provider's own operation that the key names, with the options as its parameters.
   * Every operation of this provider writes the statement's table, which HiveCsvOutput does.
   */
  public void callOperation(String key, ColumnInfo options) throws CodedException {
    runStep(new HiveCsvOutput(), options);
  }
}
