package PrideRen;

public class TableNameUtil {
  /**
   * The table's name as the statement gives it.
   */
  public static String toName(TableSource table) {
    return table.getName();
  }
}
