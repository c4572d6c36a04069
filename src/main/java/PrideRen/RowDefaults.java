/*
 * A Defaults subclass holding one ColumnDefault given at construction.
 */
package PrideRen;

public class RowDefaults extends Defaults {
  private final ColumnDefault defaultRow;

  public RowDefaults(ColumnDefault defaultRow) {
    this.defaultRow = defaultRow;
  }

  public ColumnDefault getDefaultRow() {
    return defaultRow;
  }
}
