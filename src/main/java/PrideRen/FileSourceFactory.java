/*
 * Opens a folder source; the IncludeSubDirs setting (default false) makes listing recursive.
 */
package PrideRen;

public class FileSourceFactory {
  public static FileSource open(String uri, ColumnInfo config) {
    return new FileSource(uri, FileUtil.toBoolean(config.get("IncludeSubDirs"), false), config);
  }
}
