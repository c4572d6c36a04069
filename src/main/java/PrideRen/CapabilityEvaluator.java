/*
 * Judges what support a query request has, using a context that can be set and read back.
 */
package PrideRen;

public interface CapabilityEvaluator {
  CapabilityResult evaluate(QueryRequest request) throws Exception;

  void setContext(ExecutionContext context);

  ExecutionContext getContext();
}
