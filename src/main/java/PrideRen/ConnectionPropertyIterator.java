package PrideRen;

/**
 * Walks CsvProviderInfo's property catalogue for one kind of host ("jdbc", "cloudhub", ...).
 * Advanced properties are passed over unless they are asked for.
 */
public class ConnectionPropertyIterator {
  private final PropertyDefinitions definitions = CsvProviderInfo.getConnectionProperties();
  private final String kind;
  private final boolean showAdvanced;
  private int row = -1;

  public ConnectionPropertyIterator(String kind) {
    this(kind, false);
  }

  public ConnectionPropertyIterator(String kind, boolean showAdvanced) {
    this.kind = kind;
    this.showAdvanced = showAdvanced;
  }

  public Object next() {
    while (++row < definitions.size()) {
      if (isAdvanced() && !showAdvanced)
        continue;
      if (appliesTo(get(7)))
        return getName();
    }
    return null;
  }

  private boolean appliesTo(String kinds) {
    if (kinds.isEmpty() || kind == null)
      return true;
    for (String k : kinds.split(","))
      if (k.trim().equalsIgnoreCase(kind))
        return true;
    return false;
  }

  private String get(int slot) {
    return definitions.get(row, slot);
  }

  private boolean isAdvanced() {
    return "true".equalsIgnoreCase(get(8));
  }

  public String getLabel() { return get(0); }
  public String getDescription() { return get(1); }
  public String getType() { return get(2); }
  public String getAllowedValues() { return get(3); }
  public String getDefaultValue() { return get(4); }
  public String getCategory() { return get(5); }
  public String getRequired() { return get(6); }
  public String getName() { return get(9); }

  public String getVisible() {
    return String.valueOf(!isAdvanced());
  }
}
