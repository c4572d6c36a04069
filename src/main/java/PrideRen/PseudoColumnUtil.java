/*
 * Builds ColumnMeta entries for system-table columns from a type name and flags, storing each flag
 * as a string attribute. It also parses the PseudoColumns property into the column names enabled
 * for one table. createColumnWithAttributes adds an auto-increment flag and extra attributes on
 * top of createColumn. contains tests a column against a list that parsePseudoColumns returned.
 */
package PrideRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the column definitions of the system tables, and reads the PseudoColumns property.
 */
public class PseudoColumnUtil {
  public static ColumnMeta createColumn(String provider, String prefix, String table, String column, String size, int ordinal,
      String typeName, boolean isKey, boolean isNullable, String defaultValue, String description, String references,
      String format, boolean isHidden, Object owner, boolean isReadOnly) throws SchemaException {
    // toSqlType runs first, so an unknown type name throws before any attribute is set; the size
    // string falls back to -1 through FileUtil.toInt.
    ColumnMeta meta = new ColumnMeta(provider, prefix, table, column, toSqlType(typeName), FileUtil.toInt(size, -1), ordinal);
    meta.set("IsKey", String.valueOf(isKey));
    meta.set("IsNullable", String.valueOf(isNullable));
    meta.set("Default", defaultValue);
    meta.set("Description", description);
    meta.set("References", references);
    meta.set("Format", format);
    meta.set("IsHidden", String.valueOf(isHidden));
    meta.set("IsReadOnly", String.valueOf(isReadOnly));
    return meta;
  }

  /**
   * A column whose attributes, such as IsPseudoColumn, are read through ColumnMeta.getProperty.
   */
  public static ColumnMeta createColumnWithAttributes(String provider, String prefix, String table, String column, String size,
      int ordinal, String typeName, boolean isKey, boolean isNullable, String defaultValue, String description, String references,
      String format, boolean isHidden, Object owner, boolean isReadOnly, boolean isAutoIncrement, Object reserved,
      java.util.Hashtable attributes) throws SchemaException {
    ColumnMeta meta = createColumn(provider, prefix, table, column, size, ordinal, typeName, isKey, isNullable, defaultValue,
        description, references, format, isHidden, owner, isReadOnly);
    meta.set("IsAutoIncrement", String.valueOf(isAutoIncrement));
    // Extra attributes are set after the fixed ones, so a key such as IsKey in the table replaces
    // the value set from the flag.
    for (Object name : attributes.keySet())
      meta.set((String) name, (String) attributes.get(name));
    return meta;
  }

  private static int toSqlType(String typeName) throws SchemaException {
    // Type names match in any case; a name outside the six listed, such as date, raises
    // SchemaException.
    switch (typeName.toLowerCase()) {
      case "string": return Types.VARCHAR;
      case "boolean": return Types.BOOLEAN;
      case "short": return Types.SMALLINT;
      case "int": return Types.INTEGER;
      case "long": return Types.BIGINT;
      case "timestamp": return Types.TIMESTAMP;
      default: throw new SchemaException("", Messages.format("Unknown type [{0}].", new Object[]{typeName}));
    }
  }

  /**
   * PseudoColumns holds "table=column" items separated by commas; "*" in either place matches any.
   * The result holds the column names enabled for the given table.
   */
  public static List parsePseudoColumns(String propertyValue, String table) {
    List<String> names = new ArrayList<String>();
    if (FileUtil.isNullOrEmpty(propertyValue))
      return names;
    // For "orders=Id, *=RowNum,bad" and table Orders, Id and RowNum are added, and the item
    // without '=' is skipped.
    for (String item : propertyValue.split(",")) {
      int eq = item.indexOf('=');
      if (eq < 0)
        continue;
      String t = item.substring(0, eq).trim();
      // Only the text before the first '=' names the table, so the column part may itself contain
      // '='.
      if (t.equals("*") || FileUtil.equalsIgnoreCase(t, table))
        names.add(item.substring(eq + 1).trim());
    }
    return names;
  }

  public static boolean contains(List names, String column) {
    // A "*" entry enables every column, so once the property holds table=* this returns true for
    // any name.
    for (Object name : names)
      if (name.equals("*") || FileUtil.equalsIgnoreCase((String) name, column))
        return true;
    return false;
  }
}
