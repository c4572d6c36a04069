/*
 * Reads the format and column definitions for a text table from a schema.ini file beside it,
 * locally or at a remote location. A constructor works out the schema.ini path and the table name.
 * prepareSchemaFile then checks whether that file exists, downloading a remote one to a temp file,
 * and records the outcome in a static cache keyed by path. loadSchema must come afterwards: it
 * takes the parsed IniFile only from the cache entry, applies the global "schema.ini" section and
 * then the table's own section, and parses its Col keys with parseColumn. Every access to the
 * shared cache synchronizes on the map.
 */
package PrideRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SchemaIni {

  // ------------------------------------------------------------------------------------------------

  private static final String INVALID_VALUE_MESSAGE = "Invalid {0} specified in: [{1}] at section [{2}]";
  private static final String MISSING_FILE_MESSAGE = "Cannot load schema file, the path: [{0}] does not exists.";

  /**
   * Each of these keys is read first from the global "schema.ini" section and then from the table
   * section, which wins.
   */
  public static final String COL_NAME_HEADER_KEY = "ColNameHeader";
  public static final String FORMAT_KEY = "Format";
  public static final String MAX_SCAN_ROWS_KEY = "MaxScanRows";
  public static final String CHARACTER_SET_KEY = "CharacterSet";

  // ------------------------------------------------------------------------------------------------

  private boolean colNameHeader = false;
  private String format = "delimited(,)";
  /**
   * Stays -1 unless either section gives MaxScanRows a value.
   */
  private int maxScanRows = -1;
  private String characterSet = "UTF-8";

  /**
   * Replaced only by the Format value; TabDelimited gives a tab and Delimited(x) gives x.
   */
  private String delimiter = ",";
  private boolean fixedLength = false;
  private String tableName;
  private String path;
  /**
   * Used only when the table name has no extension, and replaced by the comma-split extensions
   * argument of the four-argument constructor.
   */
  private String[] fileExtensions = new String[] {"csv", "txt"}; 

  /**
   * Shared with the cache entry, so every instance with the same path reads the same parsed file.
   */
  private IniFile schemaFile; 
  private String sectionName;
  private ArrayList<ColumnInfo> columns;
  /**
   * These flags record whether a value came from the file rather than a default, so callers can
   * tell the two apart.
   */
  private boolean colNameHeaderSet = false;
  private boolean formatSet = false;
  private boolean characterSetSet = false;
  /**
   * Selects the download-to-temp-file path in prepareSchemaFile and stream parsing in loadSchema;
   * the four-argument constructor leaves it false.
   */
  private boolean remote = false;

  private File tempFile = null; // The temp file for the schema.

  /**
   * Keyed by full schema.ini path and shared by all instances, so a file is checked and parsed
   * once per path.
   */
  public static final HashMap<String, CacheEntry> cache = new HashMap<String, CacheEntry>();

  // ------------------------------------------------------------------------------------------------

  public SchemaIni(String inputPath, String inputTableName, boolean checkUnderscore, String extensions) {

    this.path = inputPath;
    this.tableName = inputTableName;

    if (extensions != null) {
      fileExtensions = FileUtil.split(extensions, ",");
    }
    
    // Check if the path contains schema.ini, if not
    // the folder and part of the name will be split off
    // and an underscore format for the name will be assumed.
    String testPath = FileUtil.combinePath(path, "schema.ini");

    // With checkUnderscore and an underscore in the name, the name may encode subfolders, but only
    // when the base folder has no schema.ini of its own.
    if (checkUnderscore && 
      tableName.contains("_")) {

      if (!FileUtil.exists(testPath)) {

        // Example: path "/data" and table "a_b_c" give table "c", folder "a_b" then "a/b" with a
        // "/" separator, and later "/data/a/b/schema.ini".
        tableName = inputTableName.substring(inputTableName.lastIndexOf("_") + 1);
        String folder = inputTableName.substring(0, inputTableName.lastIndexOf("_"));
        folder = FileUtil.replace(folder, "_", File.separator);

        this.path = FileUtil.combinePath(path, folder);
      }
    }

    // Both branches end here, so path always names a schema.ini file and never the folder.
    this.path = FileUtil.combinePath(path, "schema.ini");

    columns = new ArrayList<ColumnInfo>();
  }

  // ------------------------------------------------------------------------------------------------

  public SchemaIni(String inputPath) {

    // A null table name makes the table name come from the input path's file name.
    this(inputPath, null);
  }

  // ------------------------------------------------------------------------------------------------

  public SchemaIni(String inputPath, String inputTableName) {

    // Stays empty for http and brace-wrapped inputs, which makes prepareSchemaFile return false at
    // once.
    path = "";
    remote = isRemotePath(inputPath);

    // If the specified path is a uri there is no usable
    // path information in the tablename. So treat the
    // path as a simple path.
    if (inputPath.startsWith("http") || 
        (inputPath.startsWith("{") && inputPath.endsWith("}"))) {
      // do nothing.
    }
    else {

      String folderPath = inputPath;

      // A path that is not a directory is taken as a file, so its parent folder holds schema.ini;
      // a remote lookup failure leaves the folder empty.
      if (!FileUtil.isDirectory(inputPath)) {
        if (remote) {
          try { folderPath = FileUtil.getRemoteDirectory(inputPath, true); }
          catch (Exception ex) { folderPath = ""; }
        } else {
          folderPath = FileUtil.getDirectory(inputPath);
        }
      }

      if (remote) {
        // A failure here leaves path empty, which prepareSchemaFile treats as no schema.
        try { path = FileUtil.combineRemotePath(folderPath, "schema.ini", true); }
        catch (Exception ex) { path = ""; }
      } else {
        path = FileUtil.combinePath(folderPath, "schema.ini");
      }
    }

    if (inputTableName == null) {

      try {
        this.tableName = FileUtil.getFileName(inputPath);
      } catch (IOException e) {
        // The substring starts at the separator itself, so "dir/t.csv" yields "/t.csv".
        this.tableName = (inputPath.contains("/") ? 
            inputPath.substring(inputPath.lastIndexOf("/")) : 
            inputPath.substring(inputPath.lastIndexOf("\\")));
      }
    }
    else {
      this.tableName = inputTableName;
    }

    columns = new ArrayList<ColumnInfo>();
  }

  // ------------------------------------------------------------------------------------------------

  private static int toSqlType(String typeString) {

    // Lowercasing makes matching case-insensitive; any name not listed, including the default
    // "Char", maps to VARCHAR, and tinyint and smallint widen to INTEGER.
    String typeStringLower = typeString.toLowerCase();

    if (typeStringLower.equals("numeric") ||
        typeStringLower.equals("double"))
      return Types.DOUBLE;
    else
    if (typeStringLower.equals("float"))
      return Types.FLOAT;
    else
    if (typeStringLower.equals("boolean"))
      return Types.BOOLEAN;
    else
    if (typeStringLower.equals("date"))
      return Types.DATE;
    else
    if (typeStringLower.equals("time"))
      return Types.TIME;
    else
    if (typeStringLower.equals("int") ||
        typeStringLower.equals("tinyint") ||
        typeStringLower.equals("integer") ||
        typeStringLower.equals("smallint"))
      return Types.INTEGER;
    else
    if (typeStringLower.equals("bigint") ||
        typeStringLower.equals("long"))
      return Types.BIGINT;
    else
    if (typeStringLower.equals("decimal"))
      return Types.DECIMAL;
    else
      return Types.VARCHAR;
  }

  // ------------------------------------------------------------------------------------------------

  public static ColumnInfo parseColumn(String key, String value) throws SchemaException {

    // Keys must begin with "col" in any case, as in "Col1".
    if (!key.toLowerCase().startsWith("col"))
      throw new SchemaException("300", "Cannot parse attribute.");
 
    int parsedIndex = -1;

    try {
      // Key indexes are one-based in the file and stored zero-based; "Col3" becomes 2.
      parsedIndex = Integer.parseInt(key.substring(3));
      parsedIndex--;
    }
    catch (Exception ex) {
      // Expected.
    }

    // "Col0" becomes -1 and is rejected, as is a key whose suffix is not an integer, since that
    // leaves -1 in place.
    if (parsedIndex == -1)
      throw new SchemaException("300", "Column index should start from 1 and be a valid integer.");

    // Token 0 is the name and 1 the type; every value from 2 up is an option token, and optionName
    // alternates between option name and option value.
    final int TOKEN_NAME = 0;
    final int TOKEN_TYPE = 1;

    StringBuilder sbName = new StringBuilder();
    StringBuilder sbType = new StringBuilder();
    StringBuilder sbOptionName = new StringBuilder();
    StringBuilder sbOptionValue = new StringBuilder();

    Hashtable options = new Hashtable();

    boolean startDoubleQuote = false;
    boolean terminateDoubleQuote = false;
    boolean escapeChar = false;
    boolean optionName = true;
    
    int parseToken = TOKEN_NAME;

    // A trailing space makes sure the last token passes through the space branch, which is where
    // an option pair is stored.
    if (!value.endsWith(" ")) {
      value += " ";
    }

    for (char ch : value.toCharArray()) {

      switch (ch) {

        // The backslash is never stored itself; the flag only stops a quote from opening a quoted
        // name, and it is cleared by the next ordinary character.
        case '\\': // Escape char ?

          escapeChar = true;
          break;

        case '"': // Quote ?

          // A quote opens a quoted name only as the first name character; in a quoted name the
          // next quote closes it and moves on to the type.
          if (!escapeChar && (parseToken == TOKEN_NAME) && (sbName.length() == 0)) {
            startDoubleQuote = true;
          }
          else {

            if ((startDoubleQuote) && (parseToken == TOKEN_NAME)) {
              terminateDoubleQuote = true;
              parseToken = TOKEN_TYPE;
            }
            else {
              appendChar(sbName, sbType, sbOptionName, sbOptionValue, parseToken, 
                         terminateDoubleQuote, ch, optionName);
            }
          }

          break;

        // Example: "\"First Name\" Text Width 20" gives name "First Name", type "Text" and option
        // width=20, while "Id Integer" gives name "Id" and type "Integer".
        case ' ': // Terminal char ?

          if (parseToken > TOKEN_TYPE) {

            // Each space in the option area flips between name and value; a pair is stored once
            // both halves are non-empty, as at the trailing space after "20".
            optionName = (optionName ? false : true);

            if ((sbOptionName.length() != 0) && (sbOptionValue.length() != 0)) {
              
              options.put(sbOptionName.toString().toLowerCase(), sbOptionValue.toString());

              sbOptionName.setLength(0);
              sbOptionValue.setLength(0);
            }
          }

          // Inside an open quoted name the space belongs to the name; just after the closing quote
          // it only clears the flag, so the type is not skipped.
          if ((startDoubleQuote) && 
              ((parseToken == TOKEN_NAME) || (terminateDoubleQuote))) {

            terminateDoubleQuote = false;
            if (parseToken == TOKEN_NAME) {
              appendChar(sbName, sbType, sbOptionName, sbOptionValue, parseToken, 
                         terminateDoubleQuote, ch, optionName);
            }
          }
          else {
            parseToken++;
          }

          break;

       default: // Any other character ?

         escapeChar = false;
         appendChar(sbName, sbType, sbOptionName, sbOptionValue, parseToken, terminateDoubleQuote, ch, optionName);
         break;
      }
    }

    // A column with no type defaults to Char, which maps to VARCHAR.
    if (sbType.length() == 0) {
      sbType.append("Char");
    }

    // "numeric" is renamed so that SystemDataType reads "double", matching the DOUBLE code from
    // toSqlType.
    if (FileUtil.equalsIgnoreCase(sbType.toString(), "numeric")) {
      sbType.setLength(0);
      sbType.append("double");
    }
    
    // Width defaults to 255 and must parse as an integer of 0 or more, or a SchemaException is
    // thrown.
    int columnSize = 255;

    try {
      if (options.containsKey("width")) {
        columnSize = Integer.parseInt(options.get("width").toString());
        if (columnSize < 0) {
          throw new SchemaException("300", "Invalid numeric value specified for variable: [width]. Value must be 0 or higher.");
        }
      }
    }
    catch (Exception e) {
      throw new SchemaException("300", "Invalid numeric value specified for variable: [width].");
    }

    ColumnInfo column = ColumnInfoFactory.create();

    // All attributes are stored as strings, including the zero-based ordinal and the
    // java.sql.Types code.
    column.set("Ordinal", (parsedIndex) + "");
    column.set("ColumnName", sbName.toString());
    column.set("IsKey", "false");
    column.set("SystemDataType", sbType.toString());
    column.set("DataType", toSqlType(sbType.toString()) + "");
    column.set("Description", "generated column.");
    column.set("ColumnSize", columnSize + "");

    return column;
  }

  // ------------------------------------------------------------------------------------------------

  private static void appendChar(StringBuilder sbName, StringBuilder sbType, StringBuilder sbOptionName, StringBuilder sbOptionValue, 
                                 int parseToken, boolean terminateDoubleQuote, char ch, boolean optionName) throws SchemaException {

    final int TOKEN_NAME = 0;
    final int TOKEN_TYPE = 1;

    // Any character right after a closing quote other than a space fails here, so "\"Name\"x"
    // reports x.
    if (terminateDoubleQuote) {
      throw new SchemaException("300", "Expected end of string, found: [" + ch + "].");
    }
    
    // The character goes to the builder for the current token; past the type, optionName picks
    // option name or value.
    switch (parseToken) {
        
    case TOKEN_NAME: 
      sbName.append(ch);
      break;

    case TOKEN_TYPE:
      sbType.append(ch);
      break;

    default:
      
     if (!optionName) { 
       sbOptionValue.append(ch);
     }
     else {
       sbOptionName.append(ch);
     }

     break;
   } 
  }

  // ------------------------------------------------------------------------------------------------

  public boolean prepareSchemaFile(ColumnInfo c) throws SchemaException {

    // An empty path stands for no schema and is returned before the cache is touched.
    if (FileUtil.isNullOrEmpty(path)) {
      return false;
    }

    // A cached result answers at once, so a file that appears or vanishes after the first check is
    // not seen again; an entry with any other state falls through and is checked again.
    synchronized (cache) {
      
      if (cache.containsKey(path)) {

        if ((cache.get(path)).state == CacheEntry.STATE_EXISTS) {
          return true;
        }
        else if (cache.get(path).state == CacheEntry.STATE_MISSING) {
          return false;
        }
      }
    }

    if (remote) {

      // A remote file is copied to a local temp file, and the entry keeps that file so that
      // loadSchema can parse it later.
      RemoteFile schemaStream = RemoteFiles.open(path, c);
      if (schemaStream != null) {
        try {

          tempFile = File.createTempFile("schema", ".ini.tmp");
          try (java.io.OutputStream ostream = new FileOutputStream(tempFile)) {

            schemaStream.writeTo(ostream);
          }
          // The stream is closed after the copy, while release in the finally block runs on
          // success and on failure alike.
          schemaStream.close();

          synchronized (cache) {

            cache.put(path, new CacheEntry(CacheEntry.STATE_EXISTS, null, tempFile));
            return true;
          }
        }
        catch (Exception ex) {
          
          // A failed download deletes any partial temp file and caches the path as missing, so
          // later calls skip the download.
          if (tempFile != null) {
            tempFile.delete();
          }
          synchronized (cache) {

            cache.put(path, new CacheEntry(CacheEntry.STATE_MISSING));
            return false;
          }
        }
        finally {
          schemaStream.release();
        }
      }
      else {
        synchronized (cache) {
          cache.put(path, new CacheEntry(CacheEntry.STATE_MISSING));
        }
      }

      return false;
    }
    else {

      // Locally only existence is recorded; the file is parsed later by loadSchema straight from
      // path.
      boolean schemaFileExists = FileUtil.exists(path);

      synchronized (cache) {

        cache.put(path, new CacheEntry(schemaFileExists ? 
            CacheEntry.STATE_EXISTS : CacheEntry.STATE_MISSING));
      }

      return schemaFileExists;
    }
  }
  
  // ------------------------------------------------------------------------------------------------

  public boolean loadSchema() throws SchemaException {

    // Parsing happens under the cache lock, so an entry's IniFile is built once and then shared.
    synchronized (cache) {

      CacheEntry entry = cache.get(path);

      if (entry != null) {
        
        if (entry.schema == null) { 

          if (remote) {

            try {

              // After parsing, the remote temp copy is deleted; entry.file still refers to it, but
              // a non-null schema keeps this branch from running again.
              entry.schema = IniFile.fromStream(new FileInputStream(entry.file));
              entry.file.delete();
            }
            catch (FileNotFoundException e) {

              throw new SchemaException("SchemaIni", 
                                        FileUtil.format(SchemaIni.MISSING_FILE_MESSAGE, new String[] {path}));
            }
          }
          else {
            entry.schema = IniFile.fromFile(path);
          }
        }

        schemaFile = entry.schema;
      }
    }

    // Finally when the schema.ini file still does not
    // exist throw an exception.
    if (schemaFile == null) {
      // Reached when the cache has no entry for this path, for example when prepareSchemaFile was
      // not called first.
      throw new SchemaException("SchemaIni", 
                                FileUtil.format(SchemaIni.MISSING_FILE_MESSAGE, new String[] {path}));
    }

    // The global section supplies defaults for every table, and the table section applied below
    // overrides them.
    if (schemaFile.hasSection("schema.ini")) {

      // Assume if the properties have a value they were set.
      colNameHeaderSet = !FileUtil.isNullOrEmpty(schemaFile.getValue("schema.ini", COL_NAME_HEADER_KEY));
      characterSetSet  = !FileUtil.isNullOrEmpty(schemaFile.getValue("schema.ini", CHARACTER_SET_KEY));
      formatSet        = !FileUtil.isNullOrEmpty(schemaFile.getValue("schema.ini", FORMAT_KEY));

      colNameHeader = FileUtil.toBoolean(schemaFile.getValue("schema.ini", COL_NAME_HEADER_KEY), colNameHeader);
      format        = FileUtil.defaultIfEmpty(schemaFile.getValue("schema.ini", FORMAT_KEY), format);
      maxScanRows   = FileUtil.toInt(schemaFile.getValue("schema.ini", MAX_SCAN_ROWS_KEY), maxScanRows);
      characterSet  = FileUtil.defaultIfEmpty(schemaFile.getValue("schema.ini", CHARACTER_SET_KEY), characterSet);
    }

    // For a name without extension each extension is tried in order, and a later match wins, so
    // "orders" picks "orders.txt" over "orders.csv" when both exist.
    if (FileUtil.getExtension(tableName).equals("")) {

      for (String extension : fileExtensions) {

        if (schemaFile.hasSection(tableName + "." + extension)) {
          sectionName = tableName + "." + extension;
        }
      }
    }
    else {
      sectionName = tableName;
    }

    boolean found = false;

    if ((sectionName != null) && schemaFile.hasSection(sectionName)) {
  
      found = true;
    }

    // Format, delimiter and columns are parsed only when the table section exists; the Set flags
    // are OR'd so a value in either section counts.
    if (found) {

      // Assume if the properties have a value they were set.
      colNameHeaderSet = (!FileUtil.isNullOrEmpty(schemaFile.getValue(sectionName, COL_NAME_HEADER_KEY)) || colNameHeaderSet);
      characterSetSet  = (!FileUtil.isNullOrEmpty(schemaFile.getValue(sectionName, CHARACTER_SET_KEY)) || characterSetSet);
      formatSet        = (!FileUtil.isNullOrEmpty(schemaFile.getValue(sectionName, FORMAT_KEY)) || formatSet);

      colNameHeader = FileUtil.toBoolean(schemaFile.getValue(sectionName, COL_NAME_HEADER_KEY), colNameHeader);
      format        = FileUtil.defaultIfEmpty(schemaFile.getValue(sectionName, FORMAT_KEY), format);

      maxScanRows   = FileUtil.toInt(schemaFile.getValue(sectionName, MAX_SCAN_ROWS_KEY), maxScanRows);
      characterSet  = FileUtil.defaultIfEmpty(schemaFile.getValue(sectionName, CHARACTER_SET_KEY), characterSet);
      // The charset is normalized only on this path, so a value taken from the global section
      // alone is kept as written.
      characterSet  = CharsetNames.normalize(characterSet);

      String formatL = format.toLowerCase();

      if (formatL.equals("csvdelimited")) {
        delimiter = ",";
      }
      else
      if (formatL.equals("tabdelimited")) {
        delimiter = "\t";
      }
      else
      if (formatL.equals("fixedlength")) {
        // Fixed length only sets the flag, and the delimiter stays ",".
        fixedLength = true;
      }
      else
      if (formatL.startsWith("delimited")) {

        // The format is matched in lowercase, but the delimiter is cut from the original text
        // between the first "(" and the last ")".
        if (!format.contains("(") || 
            !format.contains(")") || 
            (format.indexOf("(") > format.lastIndexOf(")"))) {
          throw new SchemaException("SchemaIni", 
                                    FileUtil.format(SchemaIni.INVALID_VALUE_MESSAGE, new String[] {
                                  "format", path, sectionName }));
        }

        // Using the last ")" lets ")" itself be the delimiter: "Delimited())" gives ")", and
        // "Delimited(||)" gives "||".
        String delimiterChar = format.substring(format.indexOf("(") + 1, 
                                                format.lastIndexOf(")"));

        if (delimiterChar.length() < 1) {
          throw new SchemaException("SchemaIni", 
                                    FileUtil.format(SchemaIni.INVALID_VALUE_MESSAGE, new String[] {
                                  "format", path, sectionName }));
        }
        else {
          delimiter = delimiterChar;
        }
      }
      else {
        // Any other format value fails, naming the path and the section.
        throw new SchemaException("SchemaIni", 
                                  FileUtil.format(SchemaIni.INVALID_VALUE_MESSAGE, new String[] {
                                "format", path, sectionName }));
      }

      // The "Col*" pattern also matches ColNameHeader, which is left out here by an explicit
      // check.
      for (String key : schemaFile.getKeys(sectionName, "Col*")) {
      
        if (!key.toLowerCase().equals(COL_NAME_HEADER_KEY.toLowerCase())) { 
          columns.add(parseColumn(key, schemaFile.getValue(sectionName, key)));
        }
      }
    }

    // False means no table section was found: global values may still apply, and the column list
    // stays empty.
    return found;
  }

  // ------------------------------------------------------------------------------------------------

  public static boolean isRemotePath(String path) {

    boolean result = false;

    if (FileUtil.isNullOrEmpty(path)) {
      result = false;
    }
    else {

      String normalizedPath = path.toLowerCase();

      // The prefixes are matched in lowercase, so case does not matter; http is not among them and
      // is handled in the constructor.
      result = normalizedPath.startsWith("ftp://")
          || normalizedPath.startsWith("ftps://")
          || normalizedPath.startsWith("gdrive://")
          || normalizedPath.startsWith("box://")
          || normalizedPath.startsWith("sp://")
          || normalizedPath.startsWith("s3://")
          || normalizedPath.startsWith("dropbox://")
          || normalizedPath.startsWith("azureblob://");
    }

    return result;
  }

  // ------------------------------------------------------------------------------------------------

  public boolean isColNameHeaderSet() {

    // True when ColNameHeader has a value in either section, whatever that value is.
    return colNameHeaderSet;
  }

  // ------------------------------------------------------------------------------------------------

  public boolean isCharacterSetSet() {

    return characterSetSet;
  }

  // ------------------------------------------------------------------------------------------------

  public boolean isFormatSet() {

    return formatSet;
  }

  // ------------------------------------------------------------------------------------------------

  public boolean hasColNameHeader() {
    return colNameHeader;
  }

  // ------------------------------------------------------------------------------------------------

  public String getFormat() {
    return format;
  }

  // ------------------------------------------------------------------------------------------------

  public int getMaxScanRows() {
    // Returns -1 when neither section sets MaxScanRows.
    return maxScanRows;
  }

  // ------------------------------------------------------------------------------------------------

  public String getCharacterSet() {
    return characterSet;
  }

  // ------------------------------------------------------------------------------------------------

  public String getDelimiter() {
    return delimiter;
  }

  // ------------------------------------------------------------------------------------------------

  public ArrayList<ColumnInfo> getColumns() {
    // Returns the internal list itself, filled by loadSchema.
    return columns;
  }

  // ------------------------------------------------------------------------------------------------

  public boolean isFixedLength() {
    // True only for the FixedLength format, after loadSchema.
    return fixedLength;
  }

  // ------------------------------------------------------------------------------------------------

  public static class CacheEntry {

    /**
     * Holds one of the STATE constants; prepareSchemaFile returns at once only for EXISTS or
     * MISSING.
     */
    public int state; 
    /**
     * Null until loadSchema first parses the file.
     */
    public IniFile schema;
    /**
     * Set only for remote schemas, and deleted once loadSchema has parsed it.
     */
    public File file; // The file found in the remote location.

    /**
     * prepareSchemaFile handles an entry in this state the same as no entry, and checks again.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_EXISTS  = 1;
    public static final int STATE_MISSING = 2;

    public CacheEntry(int state) {
      // This form leaves schema and file null, which suits missing and local entries.
      this.state = state;
    }

    public CacheEntry(int state, IniFile schema, File file) {
      this.state = state; 
      this.schema = schema;
      this.file = file;
    }
  }

  // ------------------------------------------------------------------------------------------------
}
