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
    if (ordinalAccess && ordinals != null && ordinals.containsKey(name.toLowerCase()))
      return (String) ordinalValues.get(ordinals.get(name.toLowerCase()));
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

  private java.util.Vector ordinalValues;
  private java.util.Map<String, Integer> ordinals;
  private boolean ordinalAccess;

  /**
   * Like get, but a name never set is an error.
   */
  public String getValue(String name) throws SchemaException {
    if (!(ordinalAccess && ordinals != null && ordinals.containsKey(name.toLowerCase())) && !values.containsKey(name.toLowerCase()))
      throw new SchemaException("", Messages.format("The column [{0}] does not exist.", new Object[]{name}));
    return get(name);
  }

  /**
   * With ordinal access on, values are read from a list by the position the ordinals map gives a
   * lower-cased name.
   */
  public void setOrdinalAccess(boolean ordinalAccess) {
    this.ordinalAccess = ordinalAccess;
  }

  public void setValues(java.util.Vector values) {
    this.ordinalValues = values;
  }

  public void setOrdinals(java.util.HashMap<String, Integer> ordinals) {
    this.ordinals = ordinals;
  }
}
