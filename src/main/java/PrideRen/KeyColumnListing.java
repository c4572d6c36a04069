package PrideRen;

/**
 * A column listing that tells key columns and foreign-key columns apart.
 */
public class KeyColumnListing extends TableMeta {
  public KeyColumnListing(ColumnMeta[] columns) {
    super(columns);
  }

  public boolean isKeyColumn(int index) {
    return getColumn(index).isKey();
  }

  public boolean isForeignKeyColumn(int index) {
    return !FileUtil.isNullOrEmpty(getColumn(index).getReferences());
  }
}
