package PrideRen;

public class ColumnMeta {
  private final String name;

  public ColumnMeta(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
