package PrideRen;

/**
 * A view over a base table.
 */
public class ViewTable extends TableSource {
  private final TableSource baseTable;

  public ViewTable(String name, TableSource baseTable) {
    super(name);
    this.baseTable = baseTable;
  }

  public TableSource getBaseTable() {
    return baseTable;
  }
}
