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

  public boolean hideRowNumber;
  public boolean addToResult;
  public String delimiter;
  private String resultName;

  /**
   * How a table's rows are written: a CSV file never holds the RowNumber column.
   */
  public static CsvOutputMeta create(ColumnInfo stepInfo, String table) {
    CsvOutputMeta meta = new CsvOutputMeta();
    meta.hideRowNumber = true;
    meta.addToResult = true;
    meta.delimiter = FileUtil.defaultIfEmpty(stepInfo.get("Delimiter"), ",");
    meta.resultName = table;
    return meta;
  }

  public String getResultName() {
    return resultName;
  }
}
