package PrideRen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bag of named values: a step's parameters, a result row, or a column's description. Names
 * match without regard to case, and the order of first setting is kept.
 */
public class ColumnInfo {
  private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
  private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

  public String get(String name) {
    return values.get(name.toLowerCase());
  }

  public void set(String name, String value) {
    String key = name.toLowerCase();
    if (!names.containsKey(key))
      names.put(key, name);
    values.put(key, value);
  }

  /**
   * The names as they were first set, in that order, that match a pattern where '*' stands for any
   * run of characters.
   */
  public List<String> getNames(String pattern) {
    List<String> result = new ArrayList<String>();
    for (Map.Entry<String, String> e : names.entrySet())
      if (FileUtil.matchesWildcard(pattern.toLowerCase(), e.getKey()))
        result.add(e.getValue());
    return result;
  }
}
