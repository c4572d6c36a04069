/*
 * Builds a descriptor from a row's ColumnName value and the given type id and size.
 */
package PrideRen;

public class ColumnDescriptors {
  public static ColumnDescriptor create(ColumnInfo row, int dataTypeId, int size) {
    return new ColumnDescriptor(row.get("ColumnName"), dataTypeId, size);
  }
}
