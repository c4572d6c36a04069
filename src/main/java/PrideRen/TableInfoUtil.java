package PrideRen;

public class TableInfoUtil {
  /**
   * The mode bit that asks only for a result's columns, not its rows.
   */
  public static final int SCHEMA_ONLY = 1;

  public static boolean isSchemaOnly(int mode) {
    return (mode & SCHEMA_ONLY) != 0;
  }
}
