package PrideRen;

/**
 * An error of a SQL function while it computes its value, with a numeric code.
 */
public class EvaluationException extends SchemaException {
  public EvaluationException(int code, String message) {
    super(String.valueOf(code), message);
  }
}
