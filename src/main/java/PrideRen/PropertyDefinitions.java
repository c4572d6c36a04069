package PrideRen;

/**
 * The connection-property catalogue as a flat array, ten slots a property, named by ROW_OPTIONS.
 */
public class PropertyDefinitions {
  public static final int SLOTS = 10;
  private final String[] entries;

  public PropertyDefinitions(String[] entries) {
    this.entries = entries;
  }

  public int size() {
    return getRows().size();
  }

  /**
   * The names of the ten slots when a property is read as a row, as sys_connection_props lists
   * it: name, description, type, values, default, category, required, value, session flag, key.
   */
  public static final String[] ROW_OPTIONS = {"Name", "ShortDescription", "Type", "Values", "Default", "Category", "Required",
      "Value", "IsSessionProperty", "PropertyName"};
  private java.util.List<ColumnInfo> rows;

  public ColumnInfo get(int row) {
    return getRows().get(row);
  }

  public void addRow(String[] values, String[] names) {
    ColumnInfo row = ColumnInfoFactory.create();
    for (int i = 0; i < names.length; i++)
      row.set(names[i], values[i]);
    getRows().add(row);
  }

  /**
   * Orders the rows by name, ignoring case.
   */
  public void sort() {
    getRows().sort((a, b) -> FileUtil.nullToEmpty(a.get("Name")).compareToIgnoreCase(FileUtil.nullToEmpty(b.get("Name"))));
  }

  public java.util.List<ColumnInfo> getRows() {
    if (rows == null) {
      rows = new java.util.ArrayList<ColumnInfo>();
      for (int i = 0; i < entries.length / SLOTS; i++)
        addRow(java.util.Arrays.copyOfRange(entries, i * SLOTS, i * SLOTS + SLOTS), ROW_OPTIONS);
    }
    return rows;
  }
}
