package PrideRen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time; its parts and its text are those of the local time zone.
 */
public class DateValue {
  private final Date date;

  public DateValue(Date date) {
    this.date = date;
  }

  public static DateValue now() {
    return new DateValue(new Date());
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
   * "s" is the sortable form, 2024-03-15T10:30:00; any other spec is a SimpleDateFormat pattern.
   */
  public String format(String spec) {
    return new SimpleDateFormat("s".equals(spec) ? "yyyy-MM-dd'T'HH:mm:ss" : spec).format(date);
  }
}
