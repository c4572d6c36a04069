package PrideRen;

public class ColumnInfoFactory {
  public static ColumnInfo create() {
    return new ColumnInfo();
  }
}
