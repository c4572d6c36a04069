package PrideRen;

import java.util.Hashtable;
import java.util.Map;

public class OptionParser {
  /**
   * Parses "Name=Value;Other='a;b'" as a connection string is parsed, with the names lower-cased.
   */
  public static Hashtable parse(String options) throws SchemaException {
    Hashtable<String, String> result = new Hashtable<String, String>();
    try {
      for (Object e : ConfigParser.parse(options).entrySet())
        result.put(((String) ((Map.Entry) e).getKey()).toLowerCase(), (String) ((Map.Entry) e).getValue());
    } catch (DriverException ex) {
      throw new SchemaException("300", ex.getMessage());
    }
    return result;
  }
}
