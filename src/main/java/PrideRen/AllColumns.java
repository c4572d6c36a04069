package PrideRen;

/**
 * The '*' of a select list.
 */
public class AllColumns extends Column {
  public AllColumns() {
    super("*", (Expression) null);
  }
}
