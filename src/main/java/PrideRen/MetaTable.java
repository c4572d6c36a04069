package PrideRen;

/**
 * A table built from a provider's metadata for one catalog and schema.
 */
public abstract class MetaTable {
  protected String catalog;
  protected String schema;
  protected MetadataProvider provider;

  public abstract ColumnSet getColumns() throws Exception;
}
