package PrideRen;

public class NameUtil {
  /**
   * The name as a cache key: trimmed and lower-cased, so names differing in case are one.
   */
  public static String normalize(String name) {
    return name.trim().toLowerCase();
  }
}
