/*
 * Reads a stored procedure's catalog, schema, name, description and type as strings under fixed
 * ColumnInfo keys.
 */
package PrideRen;

/**
 * A stored procedure of a listing.
 */
public class ProcedureItem extends ColumnInfo {
  public String getCatalog() {
    return get("CatalogName");
  }

  public String getSchema() {
    return get("SchemaName");
  }

  public String getName() {
    return get("ProcedureName");
  }

  public String getDescription() {
    return get("Description");
  }

  public String getType() {
    return get("ProcedureType");
  }
}
