/*
 * Name, type name, type id and size are fixed at construction. Only the primary-key flag can
 * change later.
 */
package PrideRen;

/**
 * A column of a table's schema.
 */
public class ColumnDefinition {
  private final String name;
  private final String typeName;
  private final int dataType;
  private final int size;
  /**
   * Starts false and changes only through setPrimaryKey.
   */
  private boolean primaryKey;

  public ColumnDefinition(String name, String typeName, int dataType, int size) {
    this.name = name;
    this.typeName = typeName;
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

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(boolean primaryKey) {
    this.primaryKey = primaryKey;
  }
}
