package PrideRen;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the formatters.
 */
public class StringUtil {
  // Tried in order when no input format is given.
  private static final String[] DATE_FORMATS = {
    "yyyy-MM-dd'T'HH:mm[:ss][.SSS][XXX]", "yyyy-MM-dd[ HH:mm[:ss]]", "yyyy/MM/dd[ HH:mm[:ss]]",
    "M/d/yyyy[ H:mm[:ss]]", "EEE, d MMM yyyy HH:mm[:ss][ z][ Z]", "d MMM yyyy", "MMM d, yyyy", "H:mm[:ss]"
  };

  /**
   * Parses value in format (a DateTimeFormatter pattern), or in the first of DATE_FORMATS that
   * fits when format is null. The parts the text lacks come from reference: the year of a date
   * written without one, the day of a time written alone.
   */
  public static DateTimeValue parseDate(String value, DateTimeValue reference, String format) throws SchemaException {
    String text = (value == null) ? "" : value.trim();
    for (String pattern : (format == null) ? DATE_FORMATS : new String[] { format }) {
      TemporalAccessor parsed;
      try {
        parsed = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern)
            .toFormatter(Locale.US).parse(text);
      } catch (DateTimeParseException ex) {
        continue;
      }
      LocalDateTime ref = LocalDateTime.ofInstant(reference.toDate().toInstant(), ZoneId.systemDefault());
      LocalDate day = parsed.query(TemporalQueries.localDate());
      if (day == null && parsed.isSupported(ChronoField.MONTH_OF_YEAR))
        day = LocalDate.of(parsed.isSupported(ChronoField.YEAR) ? parsed.get(ChronoField.YEAR) : ref.getYear(),
            parsed.get(ChronoField.MONTH_OF_YEAR),
            parsed.isSupported(ChronoField.DAY_OF_MONTH) ? parsed.get(ChronoField.DAY_OF_MONTH) : 1);
      LocalTime time = parsed.query(TemporalQueries.localTime());
      LocalDateTime result = LocalDateTime.of((day == null) ? ref.toLocalDate() : day,
          (time == null) ? LocalTime.MIDNIGHT : time);
      return new DateTimeValue(Date.from(result.atZone(ZoneId.systemDefault()).toInstant()));
    }
    throw new SchemaException("", "The value '" + value + "' is not a date"
        + ((format == null) ? "." : " in the format '" + format + "'."));
  }

  /**
   * The name as a row keeps it: with unquote, the brackets or quotes around it are removed.
   */
  public static String formatName(String name, boolean unquote) {
    if (unquote && name.length() > 1 && "[\"`".indexOf(name.charAt(0)) >= 0)
      return name.substring(1, name.length() - 1);
    return name;
  }

  public static String toText(int value) {
    return String.valueOf(value);
  }

  /**
   * Escapes &, <, >, " and '. With encodeSurroundingWhitespace the whitespace before and after the
   * text becomes character references as well, so that an XML reader keeps it.
   */
  public static String xmlEncode(String text, boolean encodeSurroundingWhitespace) {
    int start = 0;
    int end = text.length();
    while (start < end && Character.isWhitespace(text.charAt(start)))
      start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1)))
      end--;
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (encodeSurroundingWhitespace && (i < start || i >= end))
        out.append("&#").append((int) c).append(';');
      else if (c == '&')
        out.append("&amp;");
      else if (c == '<')
        out.append("&lt;");
      else if (c == '>')
        out.append("&gt;");
      else if (c == '"')
        out.append("&quot;");
      else if (c == '\'')
        out.append("&apos;");
      else
        out.append(c);
    }
    return out.toString();
  }
}
