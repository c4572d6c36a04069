/*
 * A listing row for one table that keeps its catalog, schema, name, type and description under
 * fixed ColumnInfo keys. Two items are equal when catalog, schema and name all match, ignoring
 * case.
 */
package PrideRen;

import java.util.Objects;

/**
 * A table or view of a listing.
 */
public class TableItem extends ColumnInfo {
  public TableItem(String catalog, String schema, String name, String type, String description) {
    set("CatalogName", catalog);
    set("SchemaName", schema);
    set("TableName", name);
    set("TableType", type);
    set("Description", description);
  }

  public String getCatalog() {
    return get("CatalogName");
  }

  public String getSchema() {
    return get("SchemaName");
  }

  public String getName() {
    return get("TableName");
  }

  public String getType() {
    return get("TableType");
  }

  public String getDescription() {
    return get("Description");
  }

  /**
   * Reads any key, including the five the constructor sets.
   */
  public String getProperty(String name) {
    return get(name);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof TableItem))
      return false;
    TableItem item = (TableItem) other;
    return FileUtil.equalsIgnoreCase(getCatalog(), item.getCatalog()) && FileUtil.equalsIgnoreCase(getSchema(), item.getSchema())
        && FileUtil.equalsIgnoreCase(getName(), item.getName());
  }

  @Override
  public int hashCode() {
    // Hashes only the lower-cased name, so equal items whose names differ only in case still share
    // a hash; catalog and schema play no part.
    return Objects.hashCode(getName() == null ? null : getName().toLowerCase());
  }
}
