package PrideRen;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeValue {
  private final Date date;

  public DateTimeValue(Date date) {
    this.date = date;
  }

  public String format(String pattern) {
    return new SimpleDateFormat(pattern).format(date);
  }
}
