/*
 * A cursor over the property catalogue. next moves row to the following entry, skipping session
 * properties unless showAdvanced is set, and returns that entry's PropertyName, or null once the
 * catalogue is exhausted. Every getter reads a slot of the current row, so call the getters only
 * after next has returned a non-null value.
 */
package PrideRen;

/**
 * Walks CsvProviderInfo's property catalogue, which is the same for every kind of host ("jdbc",
 * "cloudhub", ...). Session properties are passed over unless advanced flags are asked for.
 */
public class ConnectionPropertyIterator {
  private final PropertyDefinitions definitions = CsvProviderInfo.getConnectionProperties();
  private final boolean showAdvanced;
  /**
   * Starts at -1 so that the first call to next lands on entry 0.
   */
  private int row = -1;

  public ConnectionPropertyIterator(String kind) {
    this(kind, false);
  }

  public ConnectionPropertyIterator(String kind, boolean showAdvanced) {
    this.showAdvanced = showAdvanced;
  }

  public Object next() {
    while (++row < definitions.size())
      if (showAdvanced || !isSession())
        return getName();
    return null;
  }

  private String get(String slot) {
    return definitions.get(row).get(slot);
  }

  private boolean isSession() {
    return "true".equalsIgnoreCase(get("IsSessionProperty"));
  }

  public String getLabel() { return get("Name"); }
  public String getDescription() { return get("ShortDescription"); }
  public String getType() { return get("Type"); }
  public String getAllowedValues() { return get("Values"); }
  public String getDefaultValue() { return get("Default"); }
  public String getCategory() { return get("Category"); }
  public String getRequired() { return get("Required"); }
  public String getName() { return get("PropertyName"); }

  /**
   * Gives "false" for a session property and "true" otherwise, whatever showAdvanced is set to.
   */
  public String getVisible() {
    return String.valueOf(!isSession());
  }
}
