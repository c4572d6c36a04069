package PrideRen;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String and path helpers shared by the driver's parts.
 */
public class FileUtil {
  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String valueOrDefault(String value, String defaultValue) {
    return (value == null) ? defaultValue : value;
  }

  public static String defaultIfEmpty(String value, String defaultValue) {
    return isNullOrEmpty(value) ? defaultValue : value;
  }

  /**
   * "true", "yes", "on" and "1" are true and their opposites false, in any case; anything else
   * gives the default.
   */
  public static boolean toBoolean(String value, boolean defaultValue) {
    if (value == null)
      return defaultValue;
    String v = value.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1"))
      return true;
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
      return false;
    return defaultValue;
  }

  public static int toInt(String value, int defaultValue) {
    try {
      return isNullOrEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException ex) {
      return defaultValue;
    }
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return (a == null) ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Copies every value of source into target. With overwrite false a value already in the target
   * is kept.
   */
  public static void copySettings(ColumnInfo source, ColumnInfo target, boolean overwrite) {
    for (String name : source.getNames("*"))
      if (overwrite || target.get(name) == null)
        target.set(name, source.get(name));
  }

  /**
   * The extension with its dot, or "" when the last path segment has none.
   */
  public static String getExtension(String path) {
    int dot = path.lastIndexOf('.');
    int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return (dot > sep) ? path.substring(dot) : "";
  }

  public static String removeExtension(String path) throws IOException {
    return path.substring(0, path.length() - getExtension(path).length());
  }

  public static String getFileName(String path) throws IOException {
    return new File(path).getName();
  }

  public static String getDirectory(String path) {
    String parent = new File(path).getParent();
    return (parent == null) ? "" : parent;
  }

  public static String getRemoteDirectory(String uri, boolean keepSeparator) {
    int p = uri.lastIndexOf('/');
    return (p < 0) ? "" : uri.substring(0, keepSeparator ? p + 1 : p);
  }

  public static String combinePath(String folder, String name) {
    if (isNullOrEmpty(folder))
      return name;
    return new File(folder, name).getPath();
  }

  public static String combineRemotePath(String folder, String name, boolean separatorIncluded) {
    return (separatorIncluded || folder.endsWith("/")) ? folder + name : folder + "/" + name;
  }

  public static boolean exists(String path) {
    return new File(path).exists();
  }

  public static boolean isDirectory(String path) {
    return new File(path).isDirectory();
  }

  public static String replace(String text, String find, String with) {
    return text.replace(find, with);
  }

  public static String[] split(String text, String separator) {
    return split(text, true, separator);
  }

  /**
   * Splits on any of the separator's characters; with trim set each part is trimmed.
   */
  public static String[] split(String text, boolean trim, String separators) {
    List<String> parts = new ArrayList<String>();
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || separators.indexOf(text.charAt(i)) >= 0) {
        String part = text.substring(start, i);
        parts.add(trim ? part.trim() : part);
        start = i + 1;
      }
    }
    return parts.toArray(new String[0]);
  }

  /**
   * '*' stands for any run of characters and '?' for one; letters match in any case.
   */
  public static boolean matchesWildcard(String pattern, String name) {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      if (c == '*')
        regex.append(".*");
      else if (c == '?')
        regex.append('.');
      else
        regex.append(Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
  }

  /**
   * The name a function or formatter is called by: its class name without the Function or
   * Formatter ending, in lower case (MonthFunction is month). Takes the object or its class.
   */
  public static String nameOf(Object function) {
    Class<?> type = (function instanceof Class) ? (Class<?>) function : function.getClass();
    return type.getSimpleName().replaceFirst("(Function|Formatter)$", "").toLowerCase();
  }

  public static String getErrorMessage(Exception ex) {
    return (ex.getMessage() == null) ? ex.toString() : ex.getMessage();
  }

  /**
   * Fills {0}, {1}, ... with the arguments.
   */
  public static String format(String pattern, String[] args) {
    return MessageFormat.format(pattern.replace("'", "''"), (Object[]) args);
  }

  public static String nullToEmpty(String s) {
    return (s == null) ? "" : s;
  }

  /**
   * Whether a value holds an unescaped LIKE wildcard (% or _). When it does not, its text with the
   * escapes ([%], [_], \\%, \\_) removed is written into decoded, after clearing it.
   */
  public static boolean isLikePattern(String value, StringBuilder decoded) {
    if (decoded != null)
      decoded.setLength(0);
    if (value == null)
      return false;
    StringBuilder plain = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '%' || c == '_')
        return true;
      if (c == '\\' && i + 1 < value.length()) {
        plain.append(value.charAt(++i));
      } else if (c == '[' && i + 2 < value.length() && value.charAt(i + 2) == ']') {
        plain.append(value.charAt(i + 1));
        i += 2;
      } else {
        plain.append(c);
      }
    }
    if (decoded != null)
      decoded.append(plain);
    return false;
  }

  /**
   * A LIKE pattern as a case-insensitive regular expression: % for any run, _ for one character.
   */
  public static java.util.regex.Pattern toLikePattern(String pattern) {
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c == '%')
        regex.append(".*");
      else if (c == '_')
        regex.append('.');
      else if (c == '\\' && i + 1 < pattern.length())
        regex.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
      else if (c == '[' && i + 2 < pattern.length() && pattern.charAt(i + 2) == ']') {
        regex.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(i + 1))));
        i += 2;
      } else
        regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);
  }

  /**
   * The rows (each a Vector of values) as CSV lines: a value that holds the delimiter, a quote or
   * a line break is quoted; with quoteAll every value is.
   */
  public static String formatRows(java.util.Vector rows, String delimiter, boolean quoteAll) {
    StringBuilder sb = new StringBuilder();
    for (Object row : rows) {
      boolean first = true;
      for (Object value : (java.util.Vector) row) {
        if (!first)
          sb.append(delimiter);
        first = false;
        String text = asString(value);
        if (quoteAll || text.contains(delimiter) || text.contains("\"") || text.contains("\n") || text.contains("\r"))
          text = "\"" + text.replace("\"", "\"\"") + "\"";
        sb.append(text);
      }
      sb.append("\r\n");
    }
    return sb.toString();
  }

  public static String asString(Object value) {
    return (value == null) ? "" : value.toString();
  }

  public static void sort(Object[] items, java.util.Comparator comparator) {
    java.util.Arrays.sort(items, comparator);
  }

  /**
   * The size in bytes, or -1 when there is no such file.
   */
  public static long getFileSize(String path) {
    File file = new File(path);
    return file.isFile() ? file.length() : -1;
  }

  public static String toLocalPath(String path) {
    return new File(path).getAbsolutePath();
  }

  public static void createFolder(String path) throws SchemaException {
    File folder = new File(path);
    if (!folder.isDirectory() && !folder.mkdirs())
      throw new SchemaException("300", "Could not create the folder " + path);
  }

  public static void writeText(String text, String path) throws SchemaException {
    try {
      java.nio.file.Files.write(new File(path).toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not write " + path + ": " + getErrorMessage(ex));
    }
  }

  // HttpRequestClient's helpers.

  public static byte[] readBytes(java.io.InputStream in) throws IOException {
    return in.readAllBytes();
  }

  public static byte[] getBytes(String s, String charset) throws ValidationException {
    try {
      return (s == null) ? null : s.getBytes(defaultIfEmpty(charset, "utf-8"));
    } catch (java.io.UnsupportedEncodingException ex) {
      throw new ValidationException(ex);
    }
  }

  public static byte[] toBytes(String s) throws SchemaException {
    return ByteUtils.toBytes(s);
  }

  public static String decode(byte[] bytes, String charset) throws SchemaException {
    try {
      return (bytes == null) ? "" : new String(bytes, defaultIfEmpty(charset, "utf-8"));
    } catch (java.io.UnsupportedEncodingException ex) {
      throw new ValidationException(ex);
    }
  }

  public static String rangeToString(byte[] bytes, int offset, int length) {
    return new String(bytes, offset, length, java.nio.charset.StandardCharsets.UTF_8);
  }

  /**
   * Error statuses reported while a request runs replace the status the server sent.
   */
  public static boolean isErrorStatusIgnored() {
    return false;
  }

  /**
   * The index of a certificate store type name, in any case; -1 when it is unknown.
   */
  public static int parseCertStoreType(String type) {
    return java.util.Arrays.asList("USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB", "PEMKEY_FILE", "PEMKEY_BLOB")
        .indexOf(defaultIfEmpty(type, "USER").toUpperCase());
  }

  public static String readFile(String path) throws SchemaException {
    try {
      return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not read " + path + ": " + getErrorMessage(ex));
    }
  }

  /**
   * Appends the text and a line break (CRLF) to a file, or replaces the file with them.
   */
  public static void writeFile(String content, String path, boolean append) throws SchemaException {
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(path, append)) {
      out.write(ByteUtils.toBytes(content + "\r\n"));
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not write " + path + ": " + getErrorMessage(ex));
    }
  }

  /**
   * Splits on the whole delimiter, not on each of its characters; an empty delimiter gives the
   * text as one part. With skipEmpty set empty parts are left out.
   */
  public static String[] split(String text, boolean trim, String delimiter, boolean skipEmpty) {
    List<String> parts = new ArrayList<String>();
    int start = 0;
    while (start <= text.length()) {
      int end = delimiter.isEmpty() ? -1 : text.indexOf(delimiter, start);
      String part = text.substring(start, (end < 0) ? text.length() : end);
      if (trim)
        part = part.trim();
      if (!skipEmpty || !part.isEmpty())
        parts.add(part);
      if (end < 0)
        break;
      start = end + delimiter.length();
    }
    return parts.toArray(new String[0]);
  }

  /**
   * The parts are trimmed: a test data line "A=1 | NextData=9" gives "NextData=9".
   */
  public static String[] splitString(String text, String delimiter) {
    return split(text, true, delimiter, false);
  }

  public static String[] splitTokens(String text, boolean trim, String delimiter) {
    return split(text, trim, delimiter, true);
  }

  public static int toInt(String value) {
    return toInt(value, 0);
  }

  public static java.util.Vector toVector(String[] items) {
    return new java.util.Vector<String>(java.util.Arrays.asList(items));
  }

  public static String urlDecode(String s) {
    return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
  }

  public static String urlEncode(String s) throws ValidationException {
    return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
  }

  public static String base64Encode(byte[] bytes) throws ValidationException {
    return java.util.Base64.getEncoder().encodeToString((bytes == null) ? new byte[0] : bytes);
  }

  public static String base64EncodeText(String text) {
    return java.util.Base64.getEncoder().encodeToString(ByteUtils.toBytes(text));
  }

  public static byte[] base64Decode(String text) {
    return java.util.Base64.getMimeDecoder().decode(text);
  }

  /**
   * A header block as the log shows it: one header a CRLF-ended line.
   */
  public static String formatHeaders(String rawHeaders) {
    String headers = nullToEmpty(rawHeaders).replace("\r\n", "\n").trim().replace("\n", "\r\n");
    return headers.isEmpty() ? "" : headers + "\r\n";
  }

  public static String replaceAllRegex(String s, String regex, String replacement) {
    return (s == null) ? "" : s.replaceAll(regex, replacement);
  }

  /**
   * Hides the values of the Authorization header and of the named headers; with useTokens set,
   * also of name=value pairs of those names, as in a form or a query string.
   */
  public static String redactSensitiveData(ArrayList headers, String message, String contentType, boolean useTokens) {
    if (message == null)
      return null;
    List<Object> names = new ArrayList<Object>(headers);
    names.add("Authorization");
    for (Object name : names) {
      message = message.replaceAll("(?im)^(" + Pattern.quote(name.toString()) + ":\\s*).*$", "$1[redacted]");
      if (useTokens)
        message = message.replaceAll("(?i)(\\b" + Pattern.quote(name.toString()) + "=)[^&\\s]*", "$1[redacted]");
    }
    return message;
  }
}
