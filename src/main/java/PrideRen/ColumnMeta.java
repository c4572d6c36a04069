/*
 * Every property lives as text in the inherited name bag, so keys match without regard to case and
 * getters parse on each read. The constructor sets seven properties. Others, such as IsNullable or
 * NumericScale, appear only if set later, and their getters hand FileUtil the fallback for that
 * case.
 */
package PrideRen;

/**
 * A column's description: its table, name, java.sql.Types type, size and flags, held by name as
 * the sys_tablecolumns row shows them.
 */
public class ColumnMeta extends ColumnInfo {
  /**
   * Numbers are stored as decimal text: dataType java.sql.Types.VARCHAR (12) becomes "12", which
   * getDataType parses back to 12.
   */
  public ColumnMeta(String catalog, String schema, String table, String column, int dataType, int length, int ordinal) {
    set("CatalogName", catalog);
    set("SchemaName", schema);
    set("TableName", table);
    set("ColumnName", column);
    set("DataType", String.valueOf(dataType));
    set("Length", String.valueOf(length));
    set("Ordinal", String.valueOf(ordinal));
  }

  public String getCatalog() {
    return get("CatalogName");
  }

  public String getSchema() {
    return get("SchemaName");
  }

  public String getTableName() {
    return get("TableName");
  }

  public String getColumnName() {
    return get("ColumnName");
  }

  /**
   * The constructor never sets Description or References, so both read as null until something
   * sets them.
   */
  public String getDescription() {
    return get("Description");
  }

  /**
   * The foreign-key references, as "column = [catalog].[schema].[table].[column]" items.
   */
  public String getReferences() {
    return get("References");
  }

  public String getProperty(String name) {
    return get(name);
  }

  /**
   * The fallback is VARCHAR, the same type CachedTable gives the columns it makes without
   * definitions.
   */
  public int getDataType() {
    return FileUtil.toInt(get("DataType"), java.sql.Types.VARCHAR);
  }

  /**
   * A -1 result means no known length; scale and precision use the same fallback.
   */
  public int getLength() {
    return FileUtil.toInt(get("Length"), -1);
  }

  public int getScale() {
    return FileUtil.toInt(get("NumericScale"), -1);
  }

  public int getPrecision() {
    return FileUtil.toInt(get("NumericPrecision"), -1);
  }

  public int getOrdinal() {
    return FileUtil.toInt(get("Ordinal"), 0);
  }

  /**
   * Columns count as nullable unless IsNullable says otherwise; every other flag below falls back
   * to false.
   */
  public boolean isNullable() {
    return FileUtil.toBoolean(get("IsNullable"), true);
  }

  public boolean isAutoIncrement() {
    return FileUtil.toBoolean(get("IsAutoIncrement"), false);
  }

  public boolean isGenerated() {
    return FileUtil.toBoolean(get("IsGeneratedColumn"), false);
  }

  public boolean isReadOnly() {
    return FileUtil.toBoolean(get("IsReadOnly"), false);
  }

  public boolean isKey() {
    return FileUtil.toBoolean(get("IsKey"), false);
  }

  public boolean isHidden() {
    return FileUtil.toBoolean(get("IsHidden"), false);
  }

  public boolean isIdentity() {
    return FileUtil.toBoolean(get("IsIdentity"), false);
  }
}
