package PrideRen;

/**
 * A table named with its optional catalog and schema.
 */
public class QualifiedName {
  private final String catalog;
  private final String schema;
  private final String table;

  public QualifiedName(String catalog, String schema, String table) {
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }
}
