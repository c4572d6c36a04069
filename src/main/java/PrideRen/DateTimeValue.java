package PrideRen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time; its parts and its text are those of the local time zone.
 */
public class DateTimeValue {
  private final Date date;

  public DateTimeValue(Date date) {
    this.date = date;
  }

  public static DateTimeValue now() {
    return new DateTimeValue(new Date());
  }

  /**
   * Text in a SimpleDateFormat pattern; with no zone in the text, local time.
   */
  public static DateTimeValue parse(String text, String pattern) throws SchemaException {
    try {
      return new DateTimeValue(new SimpleDateFormat(pattern).parse(text));
    } catch (java.text.ParseException ex) {
      throw new SchemaException("", "The date [" + text + "] does not have the form " + pattern + ".");
    }
  }

  /**
   * Milliseconds since 1970-01-01 UTC, as Date.getTime.
   */
  public long getTime() {
    return date.getTime();
  }

  public Date toDate() {
    return date;
  }

  public int getMonth() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.MONTH) + 1;
  }

  /**
   * "s" is the sortable form, 2024-03-15T10:30:00; any other pattern is a SimpleDateFormat one.
   */
  public String format(String pattern) {
    return new SimpleDateFormat("s".equals(pattern) ? "yyyy-MM-dd'T'HH:mm:ss" : pattern).format(date);
  }
}
