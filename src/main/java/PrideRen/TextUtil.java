package PrideRen;

import java.util.Hashtable;

public class TextUtil {
  public static final String IGNORE_CASE = "ignorecase";

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String replace(String text, String find, String with) {
    return text.replace(find, with);
  }

  /**
   * Compares two values as numbers when both are numbers, otherwise as text. A null value orders
   * first. Text compares in any case where the settings hold IGNORE_CASE.
   */
  public static int compare(String a, String b, Hashtable settings) throws SchemaException {
    if (a == null || b == null)
      return (a == null) ? ((b == null) ? 0 : -1) : 1;
    try {
      return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
    } catch (NumberFormatException ex) {
      return (settings != null && settings.containsKey(IGNORE_CASE)) ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }
  }
}
