package PrideRen;

/**
 * The TableKey class provides immutable table key information including 
 * the catalog, schema and table names.
 */
public class TableKey extends AbstractKey {
    private String catalog;
    private String schema;
    private String name;

    /**
     * Instantiates a new TableKey instance.
     */
    public TableKey() {
        // Empty strings, not null, so the getters never return null for a default key.
        this.catalog = "";
        this.schema = "";
        this.name = "";
    }

    /**
     * Instantiates a new TableKey instance with the proper values.
     */
    public TableKey(String catalog, String schema, String name) {
        // Stored as given; nulls are kept.
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    /**
     * Returns the catalog string.
     */
    public String getCatalog() {
        return this.catalog;
    }

    /**
     * Returns the schema string.
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Returns the table name string.
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Returns a new instance with the same property values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Fields are strings, which cannot change, so a field-by-field copy needs no deeper
        // copying.
        return super.clone();
    }
}
