/*
 * Builds a table by reading the file the context names for it. Connection properties set the
 * format first, and a schema.ini, when SchemaIni prepares and loads it, overrides the header flag,
 * delimiter, charset, scan depth and column definitions. read splits the lines, takes off the
 * header row, sets the column count, picks each column's type from the schema or by detection,
 * converts every value, fills in missing widths and, if asked, puts RowNumber first. Column data
 * is kept in three parallel lists that share one index, and each row array has one slot per
 * column.
 */
package PrideRen;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A table in memory: its columns with their SQL types, and its rows. read() loads a table's CSV
 * file in the format that the connection and the file's schema.ini give.
 */
public class CsvTable {
  private final String name;
  /**
   * Parallel with columnTypes and columnSizes: index i in all three describes column i, and
   * addColumn keeps the three lists the same length.
   */
  private final List<String> columnNames = new ArrayList<String>();
  private final List<Integer> columnTypes = new ArrayList<Integer>();
  private final List<Integer> columnSizes = new ArrayList<Integer>();
  /**
   * Each row holds one value per column, in column order; addRowNumbers replaces every array with
   * one that has an extra slot at the front.
   */
  private final List<Object[]> rows = new ArrayList<Object[]>();
  /**
   * These defaults hold for a table built in memory; read overwrites them from the context and the
   * schema.ini.
   */
  private String file;
  private String delimiter = ",";
  private boolean header = true;
  private String charset = "UTF-8";

  public CsvTable(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addColumn(String columnName, int sqlType, int size) {
    columnNames.add(columnName);
    columnTypes.add(sqlType);
    columnSizes.add(size);
  }

  public int getColumnCount() {
    return columnNames.size();
  }

  public String getColumnName(int i) {
    return columnNames.get(i);
  }

  public int getColumnType(int i) {
    return columnTypes.get(i);
  }

  public int getColumnSize(int i) {
    return columnSizes.get(i);
  }

  /**
   * Matches without regard to case; when names repeat the first match wins, and -1 means the
   * column is absent.
   */
  public int indexOf(String columnName) {
    for (int i = 0; i < columnNames.size(); i++)
      if (columnNames.get(i).equalsIgnoreCase(columnName))
        return i;
    return -1;
  }

  public void addRow(Object[] row) {
    rows.add(row);
  }

  /**
   * Returns the live list, so a caller that adds to it changes the table.
   */
  public List<Object[]> getRows() {
    return rows;
  }

  public String getFile() {
    return file;
  }

  public String getDelimiter() {
    return delimiter;
  }

  public boolean hasHeader() {
    return header;
  }

  public String getCharset() {
    return charset;
  }

  public static CsvTable read(JobContext context, String tableName) throws SchemaException {
    // Type detection is on unless TypeDetectionScheme is None in any case; row numbers default to
    // off.
    return read(context, tableName, !"None".equalsIgnoreCase(context.getProperty("TypeDetectionScheme")),
        context.getBoolean("UseRowNumbers", false));
  }

  /**
   * Without type detection every value is read as text; with row numbers a RowNumber column
   * comes first.
   */
  public static CsvTable read(JobContext context, String tableName, boolean detectTypes, boolean rowNumbers) throws SchemaException {
    String file = context.findTableFile(tableName);
    if (file == null)
      throw new SchemaException("300", "The table [" + tableName + "] does not exist.");
    CsvTable table = new CsvTable(tableName);
    table.file = file;
    // Property values set the format first, and a loaded schema.ini overrides each setting it
    // contains.
    table.header = FileUtil.toBoolean(context.getProperty("HDR"), true);
    table.delimiter = delimiterOf(context.getProperty("FMT"));
    // The number of rows sampled for type detection: 100 unless RowScanDepth sets it, and 0 or
    // less scans every row (see detectType).
    int scanRows = FileUtil.toInt(context.getProperty("RowScanDepth"), 100);
    List<ColumnInfo> definitions = new ArrayList<ColumnInfo>();
    SchemaIni schema = new SchemaIni(file, new java.io.File(file).getName());
    // Both steps must succeed for the schema to apply; otherwise no column definitions are used.
    if (schema.prepareSchemaFile(context.getConfig()) && schema.loadSchema()) {
      if (schema.isColNameHeaderSet())
        table.header = schema.hasColNameHeader();
      if (schema.isFormatSet())
        table.delimiter = schema.getDelimiter();
      if (schema.isCharacterSetSet())
        table.charset = schema.getCharacterSet();
      // Only a positive MaxScanRows replaces the sample size.
      if (schema.getMaxScanRows() > 0)
        scanRows = schema.getMaxScanRows();
      definitions = schema.getColumns();
    }
    // SkipTop lines are dropped before the header is taken, so the header is the first line read
    // after them.
    List<String[]> lines = table.readLines(FileUtil.toInt(context.getProperty("SkipTop"), 0), context.getConfig());
    // The header line is removed from the data; with no header, or a file with no lines, there are
    // no names.
    String[] names = (table.header && !lines.isEmpty()) ? lines.remove(0) : new String[0];
    // The column count is the largest of the header width, the widest data line and the highest
    // zero-based schema ordinal plus one; a 3-name header, a 4-value row and Ordinal 5 give 6
    // columns.
    int count = names.length;
    for (String[] line : lines)
      count = Math.max(count, line.length);
    for (ColumnInfo definition : definitions)
      count = Math.max(count, FileUtil.toInt(definition.get("Ordinal"), 0) + 1);
    for (int i = 0; i < count; i++) {
      ColumnInfo definition = null;
      // If several definitions share this ordinal, the last one wins.
      for (ColumnInfo d : definitions)
        if (FileUtil.toInt(d.get("Ordinal"), -1) == i)
          definition = d;
      // An unnamed column is called Col plus its one-based position, so the third column with no
      // header name becomes Col3.
      String columnName = (i < names.length && !FileUtil.isNullOrEmpty(names[i])) ? names[i] : "Col" + (i + 1);
      if (definition != null) {
        // A schema definition supplies the name, the type (VARCHAR by default) and the size, in
        // place of the header name; a size of 0 is filled in later from the data.
        table.addColumn(definition.get("ColumnName"), FileUtil.toInt(definition.get("DataType"), Types.VARCHAR),
            FileUtil.toInt(definition.get("ColumnSize"), 0));
      } else {
        int type = detectTypes ? detectType(lines, i, scanRows) : Types.VARCHAR;
        table.addColumn(columnName, type, 0);
      }
    }
    for (String[] line : lines) {
      Object[] row = new Object[count];
      for (int i = 0; i < count; i++)
        row[i] = (i < line.length) ? convert(line[i], table.getColumnType(i)) : null;
      table.addRow(row);
    }
    // A width from the schema is kept; otherwise the width is the length of the longest value's
    // text, at least 1.
    for (int i = 0; i < count; i++)
      if (table.getColumnSize(i) <= 0)
        table.columnSizes.set(i, widthOf(table, i));
    // Done last, so the column indexes used above still match the positions in the file.
    if (rowNumbers)
      table.addRowNumbers();
    return table;
  }

  private static String delimiterOf(String format) {
    if (format == null || format.equalsIgnoreCase("CsvDelimited"))
      return ",";
    if (format.equalsIgnoreCase("TabDelimited"))
      return "\t";
    // Delimited(x) yields the text between the parentheses, so Delimited(|) gives |; a length over
    // 11 means at least one character inside, and any unrecognized format falls back to a comma.
    if (format.toLowerCase().startsWith("delimited(") && format.endsWith(")") && format.length() > 11)
      return format.substring(10, format.length() - 1);
    return ",";
  }

  /**
   * The file's lines, split on the delimiter. Quoted values keep delimiters and have their quotes
   * removed; an empty value is null.
   */
  private List<String[]> readLines(int skip, ColumnInfo config) throws SchemaException {
    List<String[]> lines = new ArrayList<String[]>();
    DelimitedTokenizer tokenizer = new DelimitedTokenizer();
    // Splitting uses only the first character of the delimiter.
    tokenizer.setDelimiter(delimiter.charAt(0));
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(config), charset))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // The skip is counted before blank lines are dropped, so blank lines count toward SkipTop.
        if (skip > 0) {
          skip--;
          continue;
        }
        // After the skip, a blank line yields no row, so it is neither data nor the header.
        if (line.isEmpty())
          continue;
        List<String> values = new ArrayList<String>();
        tokenizer.reset(line);
        while (tokenizer.hasMore())
          values.add(unquote(tokenizer.next()));
        // A line that ends with the delimiter gets a null as its last value.
        if (line.endsWith(delimiter))
          values.add(null);
        lines.add(values.toArray(new String[0]));
      }
    } catch (IOException ex) {
      // A read error becomes a SchemaException with code 300.
      throw new SchemaException("300", FileUtil.getErrorMessage(ex));
    }
    return lines;
  }

  /**
   * A file on an FTP server or in S3 is read through the stream RemoteFiles opens, one on a web
   * server through HttpRequestClient.
   */
  private InputStream open(ColumnInfo config) throws IOException, SchemaException {
    if (RemoteFiles.isHttp(file))
      return RemoteFiles.fetch(file, config);
    if (!file.toLowerCase().startsWith("ftp://") && !file.toLowerCase().startsWith("s3://"))
      return new FileInputStream(file);
    RemoteFile remote = RemoteFiles.open(file, config);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The remote handle is released even if the copy fails.
    try {
      remote.writeTo(bytes);
    } finally {
      remote.release();
    }
    return new ByteArrayInputStream(bytes.toByteArray());
  }

  private static String unquote(String value) {
    // An empty field is null, while a field made only of a pair of quotes becomes the empty
    // string; doubled quotes inside collapse to one, so "a""b" gives a"b.
    if (value.isEmpty())
      return null;
    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
      return value.substring(1, value.length() - 1).replace("\"\"", "\"");
    return value;
  }

  /**
   * The narrowest type that every value in the first rows fits: INTEGER, BIGINT, DOUBLE,
   * BOOLEAN, DATE, TIMESTAMP, else VARCHAR.
   */
  private static int detectType(List<String[]> lines, int column, int scanRows) {
    // Candidates run from narrowest to widest, and the first still possible wins: values 5 and 7
    // give INTEGER, adding 3000000000 gives BIGINT, and adding 1.5 gives DOUBLE.
    int[] candidates = {Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP};
    boolean[] possible = {true, true, true, true, true, true};
    boolean seen = false;
    // Only the first scanRows lines are checked, or every line when scanRows is 0 or less; null
    // values are passed over.
    for (int r = 0; r < lines.size() && (scanRows <= 0 || r < scanRows); r++) {
      String value = (column < lines.get(r).length) ? lines.get(r)[column] : null;
      if (value == null)
        continue;
      seen = true;
      for (int c = 0; c < candidates.length; c++)
        if (possible[c] && convert(value, candidates[c]) instanceof String)
          possible[c] = false;
    }
    // A column with no non-null value in the sample becomes VARCHAR.
    if (seen)
      for (int c = 0; c < candidates.length; c++)
        if (possible[c])
          return candidates[c];
    return Types.VARCHAR;
  }

  /**
   * The value as the type's Java object, or the text itself when it does not fit the type.
   */
  static Object convert(String value, int type) {
    if (value == null)
      return null;
    // Parsing uses the trimmed text, but a value that does not fit is returned untrimmed.
    String v = value.trim();
    try {
      switch (type) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
          // SMALLINT and TINYINT are also read as Integer.
          return Integer.valueOf(v);
        case Types.BIGINT:
          return Long.valueOf(v);
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.DECIMAL:
        case Types.NUMERIC:
          // DECIMAL and NUMERIC become Double as well.
          return Double.valueOf(v);
        case Types.BOOLEAN:
          // Only true or false, in any case, counts as a boolean; Boolean.valueOf alone would turn
          // any other text into false.
          if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))
            return Boolean.valueOf(v);
          return value;
        case Types.DATE:
          // Date.valueOf accepts only yyyy-[m]m-[d]d, and Timestamp.valueOf only yyyy-[m]m-[d]d
          // hh:mm:ss[.f...]; any other text stays as it is.
          return Date.valueOf(v);
        case Types.TIMESTAMP:
          return Timestamp.valueOf(v);
        default:
          return value;
      }
    } catch (IllegalArgumentException ex) {
      return value;
    }
  }

  private static int widthOf(CsvTable table, int column) {
    // Starts at 1 so that a column whose values are all null still has a positive size.
    int width = 1;
    for (Object[] row : table.rows)
      if (row[column] != null)
        width = Math.max(width, row[column].toString().length());
    return width;
  }

  /**
   * A first column RowNumber that numbers the rows from 1 in the file's order.
   */
  private void addRowNumbers() {
    // Inserted at index 0 in all three lists so that they stay aligned.
    columnNames.add(0, "RowNumber");
    columnTypes.add(0, Types.INTEGER);
    columnSizes.add(0, 10);
    for (int i = 0; i < rows.size(); i++) {
      // Each row is replaced by a copy that is one slot longer, with its one-based line number
      // first, so the second data row gets 2.
      Object[] numbered = new Object[rows.get(i).length + 1];
      numbered[0] = i + 1;
      System.arraycopy(rows.get(i), 0, numbered, 1, rows.get(i).length);
      rows.set(i, numbered);
    }
  }
}
