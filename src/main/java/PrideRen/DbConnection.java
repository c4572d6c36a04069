package PrideRen;

/**
 * A connection that statements and handlers run against.
 */
public interface DbConnection {
  /**
   * The columns of a table; a connection that cannot describe tables has none to give.
   */
  default ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
    throw new SchemaException("", Messages.format("The table [{0}] does not exist.", new Object[]{table}));
  }
}
