/*
 * Makes empty ColumnInfo bags, or copies one through FileUtil.copySettings.
 */
package PrideRen;

public class ColumnInfoFactory {
  public static ColumnInfo create() {
    return new ColumnInfo();
  }

  public static ColumnInfo copy(ColumnInfo source) {
    ColumnInfo copy = new ColumnInfo();
    FileUtil.copySettings(source, copy, true);
    return copy;
  }
}
