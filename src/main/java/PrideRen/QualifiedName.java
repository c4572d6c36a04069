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

  /**
   * The parts that are set, joined with dots, e.g. "db.dbo.T".
   */
  public String getQualifiedName() {
    StringBuilder name = new StringBuilder();
    for (String part : new String[] {catalog, schema, table})
      if (part != null)
        name.append(name.length() == 0 ? "" : ".").append(part);
    return name.toString();
  }
}
