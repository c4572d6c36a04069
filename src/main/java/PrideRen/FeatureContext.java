package PrideRen;

public interface FeatureContext extends ExecutionContext {
  /**
   * Whether the driver itself runs a SQL feature, such as "orderby" or "joins".
   */
  boolean supportsFeature(String name);
}
