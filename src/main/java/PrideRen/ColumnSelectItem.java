/*
 * Pairs a column reference with an optional alias and the item's position in the select list.
 */
package PrideRen;

/**
 * A column of the table, or "*" for all of them.
 */
public class ColumnSelectItem implements SelectItem {
  private final ColumnReference column;
  private final String alias;
  private final int position;

  public ColumnSelectItem(ColumnReference column, String alias, int position) {
    this.column = column;
    this.alias = alias;
    this.position = position;
  }

  public ColumnReference getColumn() {
    return column;
  }

  /**
   * The alias wins when given: column id with alias key reports "key", while toString still shows
   * the column.
   */
  public String getName() {
    return (alias == null) ? column.getName() : alias;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return column.toString();
  }
}
