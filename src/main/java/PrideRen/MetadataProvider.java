package PrideRen;

/**
 * Describes and answers the tables that a handler serves.
 */
public interface MetadataProvider {
  ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception;

  RowSet executeMetadataQuery(CommandContext command, QueryRequest request, int mode) throws Exception;
}
