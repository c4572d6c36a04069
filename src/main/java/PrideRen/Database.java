package PrideRen;

import java.util.EnumMap;
import java.util.Map;

/**
 * A database that meta tables describe: the type id its columns get and its options.
 */
public class Database {
  public static class Options {
    public final Map<Setting, String> settings = new EnumMap<Setting, String>(Setting.class);
  }

  private final int typeId;
  private final Options options = new Options();

  public Database(int typeId) {
    this.typeId = typeId;
  }

  public int getTypeId() {
    return typeId;
  }

  public Options getOptions() {
    return options;
  }
}
