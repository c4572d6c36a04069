package PrideRen;

public class SchemaException extends Exception {
  private final String code;

  public SchemaException(String code, String message) {
    super(message);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
