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

  public boolean getBoolean(SettingKey key, boolean defaultValue) {
    Object value = values.get(key);
    return (value == null) ? defaultValue : FileUtil.toBoolean(value.toString(), defaultValue);
  }

  /**
   * The setting as text, a list joined with commas; null when unset.
   */
  public String getText(SettingKey key) {
    Object value = values.get(key);
    if (value instanceof String[])
      return String.join(",", (String[]) value);
    return (value == null) ? null : value.toString();
  }

  /**
   * The setting as a list; a text setting is split at its commas. Null when unset.
   */
  public String[] getList(SettingKey key) {
    Object value = values.get(key);
    if (value == null || value instanceof String[])
      return (String[]) value;
    return FileUtil.split(value.toString(), ",");
  }
}
