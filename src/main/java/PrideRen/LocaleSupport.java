/*
 * Holds one locale for the whole process, English until setLocale replaces it.
 */
package PrideRen;

import java.util.Locale;

public class LocaleSupport {
  private static Locale locale = Locale.ENGLISH;

  public static void setLocale(String language) {
    locale = new Locale(language);
  }

  public static Locale getLocale() {
    return locale;
  }
}
