package PrideRen;

public interface Describable {
  /**
   * An rsb:info block that says what the function takes and returns.
   */
  String describe();
}
