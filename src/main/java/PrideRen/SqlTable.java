package PrideRen;

/**
 * A table that a statement names; its base table is itself.
 */
public class SqlTable extends TableSource {
  public SqlTable(String name) {
    super(name);
  }

  public TableSource getBaseTable() {
    return this;
  }
}
