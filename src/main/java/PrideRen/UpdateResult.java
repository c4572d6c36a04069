package PrideRen;

/**
 * The result of a statement that changes rows: no columns, and the count of rows it changed.
 */
public class UpdateResult extends RowSet {
  private final int affected;

  public UpdateResult(int affected) {
    super(new ColumnMeta[0], new Object[0]);
    this.affected = affected;
  }

  public int getAffected() {
    return affected;
  }
}
