package PrideRen;

/**
 * The columns of a statement's result.
 */
public class ResultInfo {
  private final ColumnList<ColumnRef> columns = new ColumnList<ColumnRef>();

  public ColumnList<ColumnRef> getColumns() {
    return columns;
  }
}
