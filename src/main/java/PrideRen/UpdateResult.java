package PrideRen;

/**
 * The result of a statement that changes rows: no columns and no rows, and the count of rows it
 * changed.
 */
public class UpdateResult implements RowSet {
  private final int affected;

  public UpdateResult(int affected) {
    this.affected = affected;
  }

  public int getAffected() {
    return affected;
  }

  public ColumnMeta[] getColumns() {
    return new ColumnMeta[0];
  }

  public boolean next() {
    return false;
  }

  public Object getValue(int ordinal, int sqlType) {
    return null;
  }

  public void close() {
  }
}
