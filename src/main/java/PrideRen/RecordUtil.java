package PrideRen;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class RecordUtil {
  /**
   * Adds the rows to out, one per value of the key column (the first wins, case ignored), keeping
   * those the filter accepts; a null filter accepts all.
   */
  public static void collect(ColumnInfo[] rows, String keyColumn, java.util.function.Predicate<ColumnInfo> filter, Vector out) {
    Set<String> seen = new HashSet<String>();
    for (ColumnInfo row : rows)
      if ((filter == null || filter.test(row)) && seen.add(FileUtil.nullToEmpty(row.get(keyColumn)).toLowerCase()))
        out.add(row);
  }
}
