package PrideRen;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The columns of a table, or of a listing of many tables' columns.
 */
public class TableMeta extends Listing<ColumnMeta> {
  public TableMeta(ColumnMeta[] columns) {
    super(new ArrayList<ColumnMeta>(Arrays.asList(columns)));
  }

  public ColumnMeta[] getColumns() {
    return items.toArray(new ColumnMeta[items.size()]);
  }

  /**
   * The position of the named column in any case, or -1; a table name, where given, must match too.
   */
  public int indexOf(String name, String table) {
    for (int i = 0; i < items.size(); i++)
      if (FileUtil.equalsIgnoreCase(name, items.get(i).getColumnName())
          && (table == null || FileUtil.equalsIgnoreCase(table, items.get(i).getTableName())))
        return i;
    return -1;
  }

  public ColumnMeta getColumn(int index) {
    return items.get(index);
  }

  public String getColumnName(int index) {
    return items.get(index).getColumnName();
  }

  /**
   * Hidden columns are left out of a SELECT *.
   */
  public boolean isSelectable(int index) {
    return !items.get(index).isHidden();
  }
}
