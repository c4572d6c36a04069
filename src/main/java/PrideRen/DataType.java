package PrideRen;

/**
 * A column's SQL type, as a java.sql.Types code.
 */
public class DataType {
  private final int code;

  public DataType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
