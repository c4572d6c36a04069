package PrideRen;

/**
 * An attribute of a mobile push endpoint. The type is the index of its key in KEYS.
 */
public class EndpointAttribute {
  private static final String[] KEYS = { "CustomUserData", "Enabled", "Token" };

  private int type;
  private String value = "";

  /**
   * -1 for a key that is not listed.
   */
  public static int typeOf(String key) {
    return java.util.Arrays.asList(KEYS).indexOf(key);
  }

  public static String nameOf(int type) {
    return type >= 0 && type < KEYS.length ? KEYS[type] : "";
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
