/*
 * Wraps an array of column definitions and returns that same array, not a copy.
 */
package PrideRen;

public class TableSchema {
  private final ColumnDefinition[] columns;

  public TableSchema(ColumnDefinition[] columns) {
    this.columns = columns;
  }

  public ColumnDefinition[] getColumns() {
    return columns;
  }
}
