package PrideRen;

import java.sql.Types;

public class SqlTypes {
  /**
   * The digits a number type holds; any other type holds maxLength characters.
   */
  public static int getPrecision(int sqlType, int maxLength) {
    switch (sqlType) {
      case Types.BIT: case Types.BOOLEAN: return 1;
      case Types.TINYINT: return 3;
      case Types.SMALLINT: return 5;
      case Types.INTEGER: return 10;
      case Types.BIGINT: return 19;
      case Types.REAL: return 7;
      case Types.FLOAT: case Types.DOUBLE: return 15;
      default: return maxLength;
    }
  }
}
