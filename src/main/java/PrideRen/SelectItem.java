package PrideRen;

/**
 * One entry of a SELECT list.
 */
public interface SelectItem {
  /**
   * The column name the item gives the result: its alias, or else its own name.
   */
  String getName();

  int getPosition();
}
