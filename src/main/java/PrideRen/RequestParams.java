package PrideRen;

/**
 * One property request, written as "Name", "Name=Value", "Name[i]" or "Name[i]=Value". Without
 * "=" it reads the property, with "=" it sets it; the index picks an item of a list property.
 * The clients ask for the same parts under different names, and each name is kept.
 */
public class RequestParams {
  private final String name;
  private final int index;
  private final String value;
  private final boolean get;

  public RequestParams(String request) {
    int eq = request.indexOf('=');
    get = eq < 0;
    value = get ? "" : request.substring(eq + 1);
    String key = (get ? request : request.substring(0, eq)).trim();
    int open = key.indexOf('[');
    name = open < 0 ? key : key.substring(0, open);
    index = open < 0 ? 0 : Integer.parseInt(key.substring(open + 1, key.indexOf(']', open)).trim());
  }

  /**
   * Sets the property name to value.
   */
  public RequestParams(String name, String value) {
    this.name = name;
    this.value = value;
    index = 0;
    get = false;
  }

  public String getName() {
    return name;
  }

  public boolean nameEquals(String other) {
    return name.equalsIgnoreCase(other);
  }

  public boolean nameIs(String other) {
    return nameEquals(other);
  }

  public boolean isGet() {
    return get;
  }

  public boolean isGetter() {
    return get;
  }

  public boolean isQuery() {
    return get;
  }

  public String getValue() {
    return value;
  }

  public String getString() {
    return value;
  }

  public String stringValue() {
    return value;
  }

  public String getText() {
    return value;
  }

  public int getInt() {
    return Integer.parseInt(value.trim());
  }

  public int intValue() {
    return getInt();
  }

  public boolean getBoolean() {
    return Boolean.parseBoolean(value.trim());
  }

  public boolean booleanValue() {
    return getBoolean();
  }

  public int getIndex() {
    return index;
  }

  public int index() {
    return index;
  }
}
