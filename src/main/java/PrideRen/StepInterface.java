package PrideRen;

/**
 * One unit of work run by a StepContext: it reads the context's parameters and emits result rows.
 */
public interface StepInterface {
  void execute(StepContext context) throws SchemaException;

  default String getDescription() {
    return null;
  }

  default void prepare(StepContext context) throws SchemaException {
  }
}
