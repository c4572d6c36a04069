package PrideRen;

/**
 * An operation of the provider, such as a bulk insert, run on an OperationContext.
 */
public interface OperationHandler {
  void execute(OperationContext args) throws CodedException;

  String getDescription();
}
