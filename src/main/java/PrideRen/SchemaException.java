package PrideRen;

public class SchemaException extends HttpException {
  public SchemaException(String code, String message) {
    super(code, message);
  }
}
