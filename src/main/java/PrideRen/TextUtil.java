package PrideRen;

import java.util.Hashtable;

public class TextUtil {
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String replace(String text, String find, String with) {
    return text.replace(find, with);
  }

  /**
   * Compares two values as numbers when both are numbers, otherwise as text. A null value orders
   * first.
   */
  public static int compare(String a, String b, Hashtable settings) throws SchemaException {
    if (a == null || b == null)
      return (a == null) ? ((b == null) ? 0 : -1) : 1;
    try {
      return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
    } catch (NumberFormatException ex) {
      return a.compareTo(b);
    }
  }
}
