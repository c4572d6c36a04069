package PrideRen;

/**
 * What a DbConnection returns for a statement: the columns and the values of the current row.
 */
public class RowSet {
  private final ColumnMeta[] columns;
  private final Object[] values;

  public RowSet(ColumnMeta[] columns, Object[] values) {
    this.columns = columns;
    this.values = values;
  }

  public ColumnMeta[] getColumns() {
    return columns;
  }

  public Object getValue(int i) {
    return values[i];
  }
}
