package PrideRen;

import java.util.Hashtable;

/**
 * Process-wide settings of the driver.
 */
public class Settings {
  public static final Settings instance = new Settings();
  private final Hashtable<SettingKey, Object> values = new Hashtable<SettingKey, Object>();

  public Object get(SettingKey key) {
    return values.get(key);
  }

  public void set(SettingKey key, Object value) {
    values.put(key, value);
  }

  public String getString(SettingKey key, String defaultValue) {
    Object value = values.get(key);
    return (value == null) ? defaultValue : value.toString();
  }

  /**
   * Opens the sink that writes the rows of an INSERT, UPDATE or DELETE to the CSV file at uri.
   */
  public static RowSink openSink(String uri) {
    return new CsvRowSink(uri);
  }
}
