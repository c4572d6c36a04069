package PrideRen;

import java.text.MessageFormat;

/**
 * User-facing texts; {0}-style placeholders take the arguments.
 */
public class Messages {
  /**
   * The category of the driver's own messages, the one a Translator is asked for.
   */
  public static final String BUNDLE = "Messages";

  public static String get(String text) {
    return text;
  }

  public static String format(String pattern, Object[] args) {
    return MessageFormat.format(pattern.replace("'", "''"), args);
  }

  /**
   * With the driver's locale in Japanese the message comes through the translator; in any other
   * locale the English text stands.
   */
  public static String format(Translator translator, String message, Object[] args) {
    if (LocaleSupport.getLocale().getLanguage().equals("ja"))
      message = translator.translate(BUNDLE, message);
    return format(message, args);
  }

  public static CodedException createException(Translator translator, String state, String message, Object[] args) {
    return new CodedException(state, format(translator, message, args));
  }
}
