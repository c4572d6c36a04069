/*
 * Gives typed access to named values held in ColumnInfo, with each getter reading one key.
 * IsUnique and IsPrimary are parsed as booleans that default to false. Type and OrdinalPosition
 * are parsed as ints that default to 0.
 */
package PrideRen;

/**
 * One column of an index.
 */
public class IndexItem extends ColumnInfo {
  public String getCatalog() {
    return get("CatalogName");
  }

  public String getSchema() {
    return get("SchemaName");
  }

  public String getTableName() {
    return get("TableName");
  }

  public String getIndexName() {
    return get("IndexName");
  }

  public String getColumnName() {
    return get("ColumnName");
  }

  public boolean isUnique() {
    return FileUtil.toBoolean(get("IsUnique"), false);
  }

  public boolean isPrimary() {
    return FileUtil.toBoolean(get("IsPrimary"), false);
  }

  public int getType() {
    return FileUtil.toInt(get("Type"), 0);
  }

  public String getSortOrder() {
    return get("SortOrder");
  }

  public int getOrdinalPosition() {
    return FileUtil.toInt(get("OrdinalPosition"), 0);
  }
}
