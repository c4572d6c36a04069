package PrideRen;

/**
 * How a connection's CSV files are found: which file kinds, and whether subfolders are scanned.
 */
public class CsvOutputMeta {
  public boolean scanSubdirectories;
  public String includeFiles;

  public static CsvOutputMeta forConfig(ColumnInfo config) {
    CsvOutputMeta meta = new CsvOutputMeta();
    meta.scanSubdirectories = FileUtil.toBoolean(config.get("IncludeSubdirectories"), false);
    meta.includeFiles = FileUtil.defaultIfEmpty(config.get("IncludeFiles"), "CSV,TXT,TAB").toUpperCase();
    return meta;
  }
}
