package PrideRen;

import java.sql.JDBCType;

public class DataTypeNames {
  /**
   * The SQL name of a java.sql.Types code, such as VARCHAR for 12.
   */
  public static String getName(int dataType) {
    try {
      return JDBCType.valueOf(dataType).getName();
    } catch (IllegalArgumentException ex) {
      return "OTHER";
    }
  }
}
