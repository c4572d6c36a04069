package PrideRen;

/**
 * A message attribute: name, data type code (0 String, 1 Number, 2 Binary) and value. A Binary
 * value is given base64-encoded.
 */
public class MessageAttribute {
  static final String[] DATA_TYPES = { "String", "Number", "Binary" };

  private String name = "";
  private int dataType;
  private String value = "";

  /**
   * The code of a service data type name; custom types such as "Number.float" take their base
   * type's code, and an unknown name gives String.
   */
  public static int parseDataType(String type) {
    for (int i = DATA_TYPES.length - 1; i > 0; i--) {
      if (type.startsWith(DATA_TYPES[i])) {
        return i;
      }
    }
    return 0;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
