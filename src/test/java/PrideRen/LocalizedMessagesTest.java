/*
 * Checks that message formatting follows the locale set through LocaleSupport. A message with a
 * translation comes out translated, one without falls back to English, and exception carries the
 * formatted text as its message.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocalizedMessagesTest {
  @Test
  void formatsInTheDriversLocale() {
    try {
      LocaleSupport.setLocale("ja");
      String translated = LocalizedMessages.format(LocalizedMessages.INVALID_CALLBACK_URL, "ftp:x");
      assertTrue(translated.startsWith("\u7121\u52b9\u306aCallbackURL 'ftp:x'"), translated);
      assertEquals("The OAuthAccessTokenURL must be specified.", LocalizedMessages.format(LocalizedMessages.ACCESS_TOKEN_URL_REQUIRED));

      LocaleSupport.setLocale("en");
      assertEquals("Invalid CallbackURL 'ftp:x'. Protocol scheme must be specified.",
          LocalizedMessages.format(LocalizedMessages.INVALID_CALLBACK_URL, "ftp:x"));
      assertEquals("Invalid URL.", LocalizedMessages.exception("400", LocalizedMessages.INVALID_URL).getMessage());
    } finally {
      // The locale is set through a static call, so it would leak into later tests; it is reset
      // here even when an assertion fails.
      LocaleSupport.setLocale("en");
    }
  }
}
