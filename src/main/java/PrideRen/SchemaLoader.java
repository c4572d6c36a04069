package PrideRen;

import java.net.URL;

/**
 * Fetches a remote schema.ini. Only http(s) locations are read; for other stores, and when the
 * file cannot be had, there is no schema.
 */
public class SchemaLoader {
  public static SchemaStream open(String path, ColumnInfo connection) {
    if (!path.toLowerCase().startsWith("http://") && !path.toLowerCase().startsWith("https://"))
      return null;
    try {
      return new SchemaStream(new URL(path).openStream());
    } catch (Exception ex) {
      return null;
    }
  }
}
