/*
 * Tests a whole value against a compiled pattern; null never matches.
 */
package PrideRen;

import java.util.regex.Pattern;

public class Like {
  public static boolean matches(String value, Pattern pattern) {
    return value != null && pattern.matcher(value).matches();
  }
}
