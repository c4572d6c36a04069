package PrideRen;

/**
 * The changes a target table is to take: operations (1 structure, 2 rows), alterations (bits,
 * 32 a column's data type), row options, and the modes they are made in.
 */
public class ChangeSet implements Cloneable {
  public int operations;
  public int alterations;
  public int rowOptions;
  public int backupMode;
  public int level;
  public int writeMode;
  public int transactionMode;

  public boolean hasOperation(int operation) {
    return (operations & operation) != 0;
  }

  public boolean hasAlteration(int alteration) {
    return (alterations & alteration) != 0;
  }

  public boolean hasRowOption(int option) {
    return (rowOptions & option) != 0;
  }

  @Override
  public ChangeSet clone() {
    try {
      return (ChangeSet) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
