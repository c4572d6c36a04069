/*
 * Holds a catalog name and a schema name, both set once by the constructor and read back through
 * getters.
 */
package PrideRen;

public class SchemaEntry {
  private final String catalog;
  private final String schema;

  public SchemaEntry(String catalog, String schema) {
    this.catalog = catalog;
    this.schema = schema;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }
}
