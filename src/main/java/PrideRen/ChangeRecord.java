/*
 * Every field is set once in the constructor and read back through getters. The three arrays are
 * kept as passed, not copied, so the caller and this record share them.
 */
package PrideRen;

/**
 * One change to a table's rows: the values of the row before and after it.
 */
public class ChangeRecord {
  public enum Operation {
    INSERT, UPDATE, DELETE
  }

  private final Operation operation;
  private final boolean afterImage;
  private final boolean header;
  private final String[] columnNames;
  private final String[] oldValues;
  private final String[] newValues;

  /**
   * Nothing here checks that the arrays are non-null or that their lengths match.
   */
  public ChangeRecord(Operation operation, boolean afterImage, boolean header, String[] columnNames, String[] oldValues, String[] newValues) {
    this.operation = operation;
    this.afterImage = afterImage;
    this.header = header;
    this.columnNames = columnNames;
    this.oldValues = oldValues;
    this.newValues = newValues;
  }

  public Operation getOperation() {
    return operation;
  }

  public boolean isAfterImage() {
    return afterImage;
  }

  public boolean isHeader() {
    return header;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  /**
   * Always 0 in this class, whatever the arrays hold.
   */
  public int getSkippedColumnCount() {
    return 0;
  }

  public String[] getOldValues() {
    return oldValues;
  }

  public String[] getNewValues() {
    return newValues;
  }
}
