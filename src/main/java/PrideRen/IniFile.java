/*
 * Reads a stream as UTF-8 line by line into an ordered map from lowercased section names to
 * ColumnInfo value sets. The getters lowercase the section they are asked for before looking it
 * up.
 */
package PrideRen;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An INI file: [section] headers and Key=Value lines. Section and key names match in any case;
 * lines starting with ';' or '#' are comments.
 */
public class IniFile {
  /**
   * Ordered by the first appearance of each section name.
   */
  private final LinkedHashMap<String, ColumnInfo> sections = new LinkedHashMap<String, ColumnInfo>();

  public static IniFile fromStream(InputStream stream) throws SchemaException {
    IniFile ini = new IniFile();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      ColumnInfo section = null;
      String line;
      while ((line = reader.readLine()) != null) {
        // Trimming first means indented comments and headers are recognised too.
        line = line.trim();
        if (line.isEmpty() || line.startsWith(";") || line.startsWith("#"))
          continue;
        if (line.startsWith("[") && line.endsWith("]")) {
          section = new ColumnInfo();
          ini.sections.put(line.substring(1, line.length() - 1).trim().toLowerCase(), section);
        } else if (section != null && line.indexOf('=') > 0) {
          int eq = line.indexOf('=');
          section.set(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
      }
    } catch (IOException ex) {
      // Read failures surface as SchemaException under "SchemaIni", the same as a missing file.
      throw new SchemaException("SchemaIni", FileUtil.getErrorMessage(ex));
    }
    return ini;
  }

  public static IniFile fromFile(String path) throws SchemaException {
    try {
      // fromStream closes the stream through its reader; a missing file throws
      // FileNotFoundException, an IOException caught here.
      return fromStream(new FileInputStream(path));
    } catch (IOException ex) {
      throw new SchemaException("SchemaIni", FileUtil.getErrorMessage(ex));
    }
  }

  public boolean hasSection(String section) {
    return sections.containsKey(section.toLowerCase());
  }

  public String getValue(String section, String key) {
    ColumnInfo values = sections.get(section.toLowerCase());
    // Null when the section is missing; the key is matched as ColumnInfo matches names.
    return (values == null) ? null : values.get(key);
  }

  public List<String> getKeys(String section, String pattern) {
    ColumnInfo values = sections.get(section.toLowerCase());
    // A missing section gives an empty list rather than null.
    return (values == null) ? new ArrayList<String>() : values.getNames(pattern);
  }
}
