package PrideRen;

import java.text.MessageFormat;

/**
 * User-facing texts; {0}-style placeholders take the arguments.
 */
public class Messages {
  public static String get(String text) {
    return text;
  }

  public static String format(String pattern, Object[] args) {
    return MessageFormat.format(pattern.replace("'", "''"), args);
  }
}
