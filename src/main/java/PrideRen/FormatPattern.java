package PrideRen;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date-time format pattern, such as yyyy-MM-dd.
 */
public class FormatPattern {
  private final SimpleDateFormat format;

  private FormatPattern(SimpleDateFormat format) {
    this.format = format;
  }

  /**
   * Null for an empty or invalid pattern.
   */
  public static FormatPattern parse(String pattern) {
    if (FileUtil.isNullOrEmpty(pattern))
      return null;
    try {
      return new FormatPattern(new SimpleDateFormat(pattern));
    } catch (IllegalArgumentException ex) {
      return null;
    }
  }

  /**
   * The length of a formatted value, measured on a date with two-digit fields.
   */
  public int getLength() {
    return format.format(new Date(1323780896000L)).length();
  }
}
