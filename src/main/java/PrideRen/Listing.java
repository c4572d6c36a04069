package PrideRen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of a metadata listing, each a bag of named values that a filter can read.
 */
public class Listing<T extends ColumnInfo> {
  /**
   * The filter mode that matches a column against a LIKE pattern.
   */
  public static final int LIKE = 5;
  protected final List<T> items;

  public Listing(List<T> items) {
    this.items = items;
  }

  /**
   * Keeps the rows whose named value matches the pattern.
   */
  public void filter(int mode, String pattern, String columnName) {
    java.util.regex.Pattern like = FileUtil.toLikePattern(pattern);
    List<T> kept = new ArrayList<T>();
    for (T item : items)
      if (mode == LIKE && item.get(columnName) != null && Like.matches(item.get(columnName), like))
        kept.add(item);
    items.clear();
    items.addAll(kept);
  }

  public int size() {
    return items.size();
  }

  public T get(int index) {
    return items.get(index);
  }

  /**
   * Orders the rows by catalog, schema and name, ignoring case.
   */
  public void sort() {
    Comparator<T> byName = Comparator.comparing((T t) -> FileUtil.nullToEmpty(t.get("CatalogName")), String.CASE_INSENSITIVE_ORDER)
        .thenComparing(t -> FileUtil.nullToEmpty(t.get("SchemaName")), String.CASE_INSENSITIVE_ORDER)
        .thenComparing(t -> FileUtil.nullToEmpty(t.get("TableName")), String.CASE_INSENSITIVE_ORDER);
    items.sort(byName);
  }
}
