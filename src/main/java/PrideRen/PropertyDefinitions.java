package PrideRen;

/**
 * The connection-property catalogue as a flat array, ten slots a property: label, description,
 * type, allowed values, default, category, required, the kinds it is limited to (empty for all),
 * advanced, key.
 */
public class PropertyDefinitions {
  public static final int SLOTS = 10;
  private final String[] entries;

  public PropertyDefinitions(String[] entries) {
    this.entries = entries;
  }

  public int size() {
    return entries.length / SLOTS;
  }

  public String get(int row, int slot) {
    return entries[row * SLOTS + slot];
  }
}
