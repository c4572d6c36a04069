package PrideRen;

/**
 * A column of a meta table: its name, type id and size.
 */
public class ColumnDescriptor {
  private final String name;
  private final int dataType;
  private final int size;

  public ColumnDescriptor(String name, int dataType, int size) {
    this.name = name;
    this.dataType = dataType;
    this.size = size;
  }

  public String getName() {
    return name;
  }

  public int getDataType() {
    return dataType;
  }

  public int getSize() {
    return size;
  }
}
