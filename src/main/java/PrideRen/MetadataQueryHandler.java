/*
 * Serves read-only system tables such as sys_tables, sys_tablecolumns, sys_keycolumns,
 * sys_identity and sys_sqlinfo by turning the connection's catalog, schema, table, key, procedure,
 * index, sync and statistics listings into rows of named string values. getColumns returns each
 * system table's fixed column layout, built once into static lists under a shared lock and
 * extended by custom column mappings from the settings. executeMetadataQuery accepts only SELECT
 * statements and reads catalog, schema, table and column filters from the WHERE clause or bound
 * parameters. It stores the LIKE-capable filters in instance fields, picks a row builder by the
 * query's table alias and wraps the rows in a RowCursor. The row builders read those filter
 * fields, so they rely on executeMetadataQuery having set them earlier in the same call.
 */
package PrideRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MetadataQueryHandler extends BaseHandler implements MetadataProvider
{
  /**
   * Guards the one-time construction of every static column list and custom mapping list below.
   * All handler instances share it, so the first caller of any layout getter builds that list and
   * later callers, from any instance, reuse it.
   */
  private static Object lock = new Object();
  /**
   * Cached column layouts, one per system table. Each starts null, is filled once inside
   * synchronized(lock) by its getter and is never reassigned afterwards, so changes to the custom
   * column settings after first use are not picked up.
   */
  private static List<ColumnMeta> catalogColumns;
  private static List<ColumnMeta> schemaColumns;
  private static List<ColumnMeta> tablesViewsColumns;
  private static List<ColumnMeta> tableColumns;
  private static List<ColumnMeta> viewColumns;
  private static List<ColumnMeta> tableColumnsMeta;
  private static List<ColumnMeta> viewColumnsMeta;
  private static List<ColumnMeta> procedureColumns;
  private static List<ColumnMeta> procedureParameterColumns;
  private static List<ColumnMeta> keyColumns;
  private static List<ColumnMeta> connectionPropColumns;
  private static List<ColumnMeta> sqlInfoColumns;
  private static List<ColumnMeta> queryStatsColumns;
  private static List<ColumnMeta> syncStatusColumns;
  private static List<ColumnMeta> identityColumns;
  private static List<ColumnMeta> indexColumns;
  private static List<ColumnMeta> optionsColumns;
  private static List<ColumnMeta> informationColumns;
  /**
   * Custom column mappings parsed from the settings. tableColumnMappings and viewColumnMappings
   * feed sys_tablecolumns and sys_viewcolumns, while customizedTables and customizedViews feed the
   * sys_tables, sys_views and sys_tablesviews rows. Each stays null until its loadCustomized
   * method runs, and a null list makes the row builders add no custom values.
   */
  private static List<ColumnMapping> tableColumnMappings;
  private static List<ColumnMapping> viewColumnMappings;
  private static List<ColumnMapping> customizedTables;
  private static List<ColumnMapping> customizedViews;
  /**
   * Union of the table and view mappings built by mergeCustomizedEntries; it is used only to lay
   * out the extra columns of sys_tablesviews, while each row takes values from its own kind's
   * list.
   */
  private static List<ColumnMapping> customizedTablesAndViews;
  /**
   * Row-kind selectors for getColumnRows. Their order matters: every value from PRIMARY_KEYS (2)
   * upward makes getColumnRows read the key listing, while COLUMNS (1) reads the plain column
   * listing.
   */
  private final static int COLUMNS = 1;
  private final static int PRIMARY_KEYS = 2;
  private final static int KEY_COLUMNS = 3;
  private final static int FOREIGN_KEYS = 4;
  private static String FOREIGN_KEY_NAME_FORMAT = "FK_{0}_{1}_REF_{2}_{3}";
  /**
   * Filter text for the current query. schemaFilter, tableFilter and columnFilter are overwritten
   * on every executeMetadataQuery call by the LIKE-aware lookup, while procedureFilter is set only
   * by the two procedure branches. The row builders read these fields to apply LIKE patterns after
   * the connection returns its listing.
   */
  private String schemaFilter;
  private String tableFilter;
  private String columnFilter;
  private String procedureFilter;
  /**
   * Connection the handler works on; it is set only when the supplied connection is a JobContext,
   * and otherwise stays null.
   */
  private JobContext connection;

  /**
   * Create a new metadata query handler.
   * 
   * @param connection An open connection.
   */
  public MetadataQueryHandler(DbConnection connection)
  {
    // The base handler receives the connection exactly as given, before the JobContext check below
    // narrows it for this class's own calls.
    super(connection, null);

    if (connection instanceof JobContext)
      this.connection = (JobContext)connection;
  }

  /**
   * Sets the current connection.
   */
  @Override
  public void setConnection(DbConnection connection)
  {
    // Same narrowing as the constructor: a connection that is not a JobContext leaves the previous
    // value in place rather than clearing it.
    if (connection instanceof JobContext)
      this.connection = (JobContext)connection;
  }

  /**
   * Create a cursor to iterate over the output results.
   * 
   * @param command The current command.
   * @throws Exception when an error occurs.
   */
  @Override
  public ResultCursor createCursor(CommandContext command) throws Exception
  {
    // Every metadata query is read forward only in partial fetch mode; the command argument does
    // not influence the choice.
    return new ForwardCursor(FetchMode.Partial);
  }

  /**
   * Returns the connection associated with this handler.
   */
  @Override
  public DbConnection getConnection()
  {
    // Returns the narrowed JobContext, which is null when neither the constructor nor
    // setConnection received one.
    return this.connection;
  }

  /**
   * Returns the columns for the named table.
   * 
   * @param catalog An optional catalog name.
   * @param schema An optional schema name.
   * @param table The table name.
   * @throws Exception when an error occurs.
   */
  @Override
  public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception
  {
    // The layout is chosen by table name alone, compared case-insensitively; catalog and schema
    // are not consulted. Both sys_connection_props and sys_connection_properties map to the same
    // layout, and any other name raises a SchemaException that names the table.
    TableMeta tableMeta = null;    
    if (FileUtil.equalsIgnoreCase("sys_catalogs", table))
      tableMeta = this.getCatalogColumns();
    else if (FileUtil.equalsIgnoreCase("sys_schemas", table))
      tableMeta = this.getSchemaColumns();
    else if (FileUtil.equalsIgnoreCase("sys_tables", table))
      tableMeta = this.getTableColumns();
    else if (FileUtil.equalsIgnoreCase("sys_views", table))
      tableMeta = this.getViewColumns();
    else if (FileUtil.equalsIgnoreCase("sys_tablesviews", table))
      tableMeta = this.getTableViewColumns();
    else if (FileUtil.equalsIgnoreCase("sys_tablecolumns", table))
      tableMeta = this.getTableColumnsMeta();
    else if (FileUtil.equalsIgnoreCase("sys_viewcolumns", table))
      tableMeta = this.getViewColumnsMeta();
    else if (FileUtil.equalsIgnoreCase("sys_procedures", table))
      tableMeta = this.getProcedureColumns();
    else if (FileUtil.equalsIgnoreCase("sys_procedureparameters", table))
      tableMeta = this.getProcedureParameterColumns();
    else if (FileUtil.equalsIgnoreCase("sys_keycolumns", table))
      tableMeta = this.getKeyColumns();
    else if (FileUtil.equalsIgnoreCase("sys_connection_props", table) || FileUtil.equalsIgnoreCase("sys_connection_properties", table))
      tableMeta = this.getConnectionPropColumns();
    else if (FileUtil.equalsIgnoreCase("sys_sqlinfo", table))
      tableMeta = this.getSqlInfoColumns();
    else if (FileUtil.equalsIgnoreCase("sys_querystats", table))
      tableMeta = this.getQueryStatsColumns();
    else if (FileUtil.equalsIgnoreCase("sys_syncstatus", table))
      tableMeta = this.getSyncStatusColumns();
    else if (FileUtil.equalsIgnoreCase("sys_identity", table))
      tableMeta = this.getIdentityColumns();
    else if (FileUtil.equalsIgnoreCase("sys_indexes", table))
      tableMeta = this.getIndexColumns();
    else if (FileUtil.equalsIgnoreCase("sys_options", table))
      tableMeta = this.getOptionsColumns();
    else if (FileUtil.equalsIgnoreCase("sys_information", table))
      tableMeta = this.getInformationColumns();
    else
      throw new SchemaException("", Messages.format("The table [{0}] does not exist.", new Object[]{table}));

    // Each layout getter returns a new TableMeta over a new array of the cached column objects, so
    // callers share the column objects but not the array.
    return tableMeta.getColumns();
  }

  /**
   * Execute a query against a metadata table.
   * 
   * @param command The current command.
   * @param request The query parameters.
   * @param mode The request mode.
   * @throws Exception when an error occurs.
   */
  @Override
  public RowSet executeMetadataQuery(CommandContext command, QueryRequest request, int mode) throws Exception
  {
    // Statements without a SELECT part, for example an INSERT or UPDATE aimed at a system table,
    // are rejected with an HTTP 400 error before any listing is read.
    SqlStatement statement = command.getStatement();
    if (statement.getSelect() == null)
      throw HttpErrors.create(400, Messages.get("Only SELECT queries can be executed on metadata tables."));

    ParsedQuery parsed = statement.getSelect();
    QualifiedName name = parsed.getTable();
    Hashtable localContext = new Hashtable();
    // When the query names a table, its layout is loaded first; an unknown name throws from
    // getColumns here. Loading the layout also loads the custom mappings that some row builders
    // read later in this call. A query alias is registered under its lower-cased form so columns
    // referenced through it resolve.
    if (name != null && !FileUtil.isNullOrEmpty(name.getTable()))
    {
      ColumnMeta[] cols = this.getColumns(name.getCatalog(), name.getSchema(), name.getTable());
      if (!FileUtil.isNullOrEmpty(parsed.getTableAlias()))
        localContext.put(parsed.getTableAlias().toLowerCase(), new TableMeta(cols));

      // Put local aliases into the context.
      ColumnSet columns = new ColumnSet(this.connection);
      columns.resolve(statement, localContext);
      // The resolved table info is attached to the parsed query, which the RowCursor built at the
      // end receives along with the rows.
      parsed.setTableInfo(new TableInfo(this.connection, columns, name.getCatalog(), name.getSchema(), name.getTable(), localContext));
    }

    // In schema-only mode only the column layout is wanted, so an empty row list is returned
    // without querying the connection for listings.
    if (TableInfoUtil.isSchemaOnly(mode))
      return new RowCursor(new ArrayList(), parsed, this.connection, null);

    List rows = null;
    int columnType = 0;
    
    // IsPseudoColumn = true in the WHERE clause switches column listings to pseudo columns only;
    // when the condition is absent the value counts as false.
    boolean includePseudoColumns=FileUtil.toBoolean(this.getInputValue(parsed, "IsPseudoColumn", request), false);
    
    // CatalogName is read as an exact value, while SchemaName, TableName and ColumnName go through
    // the LIKE-aware lookup and their raw text is kept in the filter fields for the row builders.
    String catalog = this.getInputValue(parsed, "CatalogName", request);
    this.schemaFilter = this.lookupInputValue(parsed, "SchemaName", request, true);
    this.tableFilter = this.lookupInputValue(parsed, "TableName", request, true);
    this.columnFilter = this.lookupInputValue(parsed, "ColumnName", request, true);
    
    // Shared buffer for isLikePattern. When a filter is not a LIKE pattern, the text left in this
    // buffer is passed to the connection as an exact name; when it is a pattern, the exact name is
    // null and the builder applies the pattern afterwards. Example: TableName LIKE 'Ord%' gives
    // resolvedTable null and keeps the pattern in tableFilter.
    StringBuilder decodedValue = new StringBuilder();
    String resolvedSchema;
    // When the LIKE-aware lookup found nothing, an exact-comparison value from the WHERE clause or
    // the parameters is used instead, or null when the column is not constrained at all.
    if (this.schemaFilter == null)
      resolvedSchema = this.getInputValue(parsed, "SchemaName", request);      
    else
      resolvedSchema = FileUtil.isLikePattern(this.schemaFilter, decodedValue) ? null : decodedValue.toString();

    String resolvedTable;
    if (this.tableFilter == null)
      resolvedTable = this.getInputValue(parsed, "TableName", request);     
    else
      resolvedTable = FileUtil.isLikePattern(this.tableFilter, decodedValue) ? null : decodedValue.toString();
   
    String resolvedColumn;
    if (this.columnFilter == null)
      resolvedColumn = this.getInputValue(parsed, "ColumnName", request);
    else
      resolvedColumn = FileUtil.isLikePattern(this.columnFilter, decodedValue) ? null : decodedValue.toString();
    
    Value whereClause = (parsed.getWhere() == null) ? null : parsed.getWhere().getValue();
    // A condition on the rows has no value of its own, so rows are built unless the WHERE clause
    // folds to a constant false, which leaves the list null and the result empty.
    if (whereClause == null || !whereClause.equals(false))
    {
      // Rows are chosen by the query's table alias, compared case-insensitively; an alias matching
      // none of these names leaves rows null, which becomes an empty result below.
      if (FileUtil.equalsIgnoreCase("sys_catalogs", parsed.getTableAlias()))
      {
        // sys_catalogs
        rows = this.getCatalogRows();
      }
      else if (FileUtil.equalsIgnoreCase("sys_schemas", parsed.getTableAlias()))
      {
        // sys_schemas
        rows = this.getSchemaRows(catalog);
      }
      else if (FileUtil.equalsIgnoreCase("sys_tables", parsed.getTableAlias()))
      {
        // sys_tables
        rows = this.getTableRows(catalog, resolvedSchema, resolvedTable, customizedTables);
      }
      else if (FileUtil.equalsIgnoreCase("sys_views", parsed.getTableAlias()))
      {
        // sys_views
        rows = this.getViewRows(catalog, resolvedSchema, resolvedTable, customizedViews);
      }
      else if (FileUtil.equalsIgnoreCase("sys_tablesviews", parsed.getTableAlias()))
      {
        // sys_tablesviews
        rows = this.getTableAndViewRows(catalog, resolvedSchema, resolvedTable);
      }
      else if (FileUtil.equalsIgnoreCase("sys_tablecolumns", parsed.getTableAlias()))
      {
        // sys_tablecolumns
        columnType = (FileUtil.toBoolean(this.getInputValue(parsed, "IsKey", request), false)) ? KEY_COLUMNS: COLUMNS;
        // sys_tablecolumns and sys_viewcolumns share one builder and differ only in which custom
        // mappings they add; IsKey = true narrows the output to key columns.
        rows = this.getColumnRows(catalog, resolvedSchema, resolvedTable, resolvedColumn, columnType, includePseudoColumns , tableColumnMappings);
      }
      else if (FileUtil.equalsIgnoreCase("sys_viewcolumns", parsed.getTableAlias()))
      {
        // sys_viewcolumns
        columnType = (FileUtil.toBoolean(this.getInputValue(parsed, "IsKey", request), false)) ? KEY_COLUMNS : COLUMNS;
        rows = this.getColumnRows(catalog, resolvedSchema, resolvedTable, resolvedColumn, columnType, includePseudoColumns, viewColumnMappings);
      }
      else if (FileUtil.equalsIgnoreCase("sys_indexes", parsed.getTableAlias()))
      {
        // sys_indexes
        rows = this.getIndexRows(catalog, resolvedSchema, resolvedTable);
      }
      else if (FileUtil.equalsIgnoreCase("sys_procedures", parsed.getTableAlias()))
      {
        // sys_procedures
        catalog = this.getInputValue(parsed, "CatalogName", request);
        String schema = this.getInputValue(parsed, "SchemaName", request);
        this.procedureFilter = this.getInputValue(parsed, "ProcedureName", request);
        rows = this.getProcedureRows(catalog, schema, FileUtil.isLikePattern(this.procedureFilter, decodedValue) ? null : decodedValue.toString());
      }
      else if (FileUtil.equalsIgnoreCase("sys_procedureparameters", parsed.getTableAlias()))
      {
        // sys_procedureparameters
        catalog = this.getInputValue(parsed, "CatalogName", request);
        String schema = this.getInputValue(parsed, "SchemaName", request);
        this.procedureFilter = this.getInputValue(parsed, "ProcedureName", request);        
        rows = this.getProcedureColumnRows(catalog, schema, FileUtil.isLikePattern(this.procedureFilter, decodedValue) ? null : decodedValue.toString());
      }
      else if (FileUtil.equalsIgnoreCase("sys_keycolumns", parsed.getTableAlias()))
      {
        // sys_keycolumns
        columnType = (FileUtil.toBoolean(this.getInputValue(parsed, "IsForeignKey", request), false)) ? FOREIGN_KEYS : PRIMARY_KEYS;      
        // IsForeignKey = true lists only foreign-key references; otherwise the output holds
        // primary-key rows plus the reference rows of every listed column. No custom mappings are
        // added to key rows.
        rows = this.getColumnRows(catalog, resolvedSchema, resolvedTable, resolvedColumn, columnType, includePseudoColumns, null);
      }
      else if (FileUtil.equalsIgnoreCase("sys_connection_props", parsed.getTableAlias()) || FileUtil.equalsIgnoreCase("sys_connection_properties", parsed.getTableAlias()))
      {
        // Get the list of standard connection settings.
        PropertyDefinitions settings = CsvProviderInfo.getConnectionProperties();

        // For each setting with a matching named session property,
        //  update its value based on current active connection
        //  property setting.
        List sessionProperties = this.connection.getPropertyNames();
        // First pass: each standard property that is also set on the session takes the session's
        // value. RTK, OAuthClientId and OAuthClientSecret are compared case-insensitively and
        // never copied in, so their rows keep whatever Value the definitions hold.
        int index = 0;
        while (index < settings.size())
        {
          // A definition without a PropertyName is compared as an empty name, so the
          // equalsIgnoreCase calls below never run on null.
          String currentValue = FileUtil.nullToEmpty(settings.get(index).get("PropertyName"));
          // sessionProperties.contains is plain list membership, so a session name that differs
          // from the definition name only in case is not matched here.
          if (!currentValue.equalsIgnoreCase("RTK") && !currentValue.equalsIgnoreCase("OAuthClientId") && !currentValue.equalsIgnoreCase("OAuthClientSecret"))
            if (sessionProperties.contains(currentValue))
              settings.get(index).set("Value", this.connection.getProperty(currentValue));

          index++;
        }

        // Add any session properties beginning with prefix.
        index = 0;
        // Second pass: a session property whose lower-cased name starts with _persist_ and does
        // not contain rtk, oauthclientid or oauthclientsecret becomes an extra row. The name is
        // lower-cased before getProperty, so its value is looked up under the lower-case form.
        while (index < sessionProperties.size())
        {
          String property = ((String)sessionProperties.get(index)).toLowerCase();
          if (property.startsWith("_persist_") && !property.contains("rtk") && !property.contains("oauthclientid") && !property.contains("oauthclientsecret"))
          {
            // The first nine values line up with the sys_connection_props layout from Name through
            // IsSessionProperty, so the session value lands in Value and "True" in
            // IsSessionProperty; the tenth value repeats the name.
            ArrayList<String> values = new ArrayList<String>();
            values.add(property);
            values.add("This is a session property, used to save information about this connection.");
            values.add("String");
            values.add("");
            values.add("");
            values.add("Session");
            values.add("false");
            values.add(this.connection.getProperty(property));
            values.add("True");
            values.add(property);
            settings.addRow(values.toArray(new String[values.size()]), PropertyDefinitions.ROW_OPTIONS);
          }

          index++;
        }

        // Build the output list.
        settings.sort();
        rows = settings.getRows();
      }
      else if (FileUtil.equalsIgnoreCase("sys_sqlinfo", parsed.getTableAlias()))
      {
        // sys_sqlinfo
        rows = this.getFilteredProperties(parsed.getWhere(), this.connection);
      }
      else if (FileUtil.equalsIgnoreCase("sys_querystats", parsed.getTableAlias()))
      {
        // sys_querystats
        String id = this.getInputValue(parsed, "Id", request);
        String connectionId = this.getInputValue(parsed, "ConnectionId", request);
        rows = this.getQueryStatRows(connectionId, id);
      }
      else if (FileUtil.equalsIgnoreCase("sys_syncstatus", parsed.getTableAlias()))
      {
        // sys_syncstatus
        rows = this.getSyncStatusRows(this.getInputValue(parsed, "Query", request));
      }
      else if (FileUtil.equalsIgnoreCase("sys_identity", parsed.getTableAlias()))
      {
        // sys_identity
        rows = this.getIdentityRows();
      }
      else if (FileUtil.equalsIgnoreCase("sys_options", parsed.getTableAlias()))
      {
        // sys_options
        rows = getFilteredConnectionProperties(parsed.getWhere());
      }
      else if (FileUtil.equalsIgnoreCase("sys_information", parsed.getTableAlias()))
      {
        // sys_information
        rows = this.getProductInfo();
      }
    }

    // Return a cursor to iterate across the results.
    if (rows == null)
      rows = new ArrayList();

    // Affected rows is set to -1 because a read returns rows rather than a count of changes.
    RowCursor results = new RowCursor(rows, parsed, this.connection, null);
    results.setAffectedRows(-1);
    return results;
  }

  /*
   * Internal functions.
   */
  private List<ColumnInfo> getCatalogRows() throws SchemaException
  {
    // Any failure from the connection is rethrown as a SchemaException carrying the original
    // message. A null array yields no rows, and each catalog becomes a row with only CatalogName
    // set.
    String[] catalogs = null;
    try
    {
      catalogs = this.connection.getCatalogs();
    }
    catch (Exception ex)
    {
      throw new SchemaException("GetSchemas", FileUtil.getErrorMessage(ex));
    }

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    if (catalogs != null)
    {
      for (String current : catalogs)
      {
        ColumnInfo output_row = ColumnInfoFactory.create();
        output_row.set("CatalogName", current);
        output.add(output_row);
      }
    }

    return output;
  }

  /**
   * Same pattern as getCatalogRows, with one row per schema entry holding its catalog and schema
   * names. The catalog argument is null when the query has no CatalogName condition and is passed
   * to the connection as it is.
   */
  private List<ColumnInfo> getSchemaRows(String catalog) throws SchemaException
  {
    SchemaEntry[] schemas = null;
    try
    {
      schemas = this.connection.getSchemas(catalog);
    }
    catch (Exception ex)
    {
      throw new SchemaException("GetCatalogs", FileUtil.getErrorMessage(ex));
    }

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    if (schemas != null)
    {
      for (SchemaEntry current : schemas)
      {
        ColumnInfo output_row = ColumnInfoFactory.create();
        output_row.set("CatalogName", current.getCatalog());
        output_row.set("SchemaName", current.getSchema());
        output.add(output_row);
      }
    }

    return output;
  }

  /**
   * The connection is asked with exact names, which are null where the query used a pattern, and
   * the listing is then narrowed by any LIKE pattern on SchemaName and TableName. Each item yields
   * one row, plus one value per custom mapping read from the item property named by
   * mapping.source.
   */
  private List<ColumnInfo> getTableRows(String catalog, String schema, String table, List<ColumnMapping> customizedColumns) throws SchemaException
  {
    TableListing listing = this.connection.getTables(catalog, schema, table);
    // A LIKE filter is added only when the stored filter exists and is a pattern; an exact name
    // was already applied by the connection call above.
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");
  
    if (FileUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null)
      listing.filter(Listing.LIKE, this.tableFilter, "TableName");

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      TableItem current = listing.get(index);
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("TableName", current.getName());
      output_row.set("TableType", current.getType());
      output_row.set("Description", current.getDescription());

      // Add customized columns.
      if (customizedColumns != null)
      {
        for (ColumnMapping mapping : customizedColumns)
          output_row.set(mapping.name, current.getProperty(mapping.source));
      }

      output.add(output_row);
    }

    return output;
  }

  /**
   * Returns the identity rows of the last insert, update, delete or upsert.
   * 
   * @return The identity rows of the last modified table.
   * @throws Exception when an error occurs.
   */
  private List<ColumnInfo> getIdentityRows() throws Exception
  {
    // With no last modified table the result is empty. Otherwise identity rows come from the
    // table's own result list when it has one, or else from the connection's LastResultInfo row
    // set.
    TableRef sourceTable = this.connection.getLastModifiedTable();
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    if (sourceTable != null)
    {
      // Get the name of the ID field for the current table, if it is known.
      String keyColumn = findPrimaryKeyName(new QualifiedName(sourceTable.getLocation().getCatalog(), sourceTable.getLocation().getSchema(), sourceTable.getName()), this.connection);

      List resultList = sourceTable.getResults();

      // Copy some of the table attributes into the identity key output column values.
      String batchId = sourceTable.getBatchId();
      SqlStatement statement = sourceTable.getStatement();
      // Operation stays UNKNOWN when there is no statement or its kind is none of insert, update,
      // delete or upsert.
      String operation = "UNKNOWN";

      if (statement != null)
      {
        if (statement.getKind() == SqlKind.INSERT)
          operation = "INSERTED";
        else if (statement.getKind() == SqlKind.UPDATE)
          operation = "UPDATED";
        else if (statement.getKind() == SqlKind.DELETE)
          operation = "DELETED";
        else if (statement.getKind() == SqlKind.UPSERT)
          operation = "UPSERTED";
      }

      if (resultList != null)
      {
        // A row whose Success field is missing, or does not read as true, counts as failed. A
        // failed row gets Message only when ErrorMessage is non-empty: "FAILED" when there is no
        // status code, otherwise the code and the message joined by a colon, so 404 and Not found
        // give 404:Not found.
        for (ColumnInfo tableRow : (List<ColumnInfo>)resultList)
        {
          ColumnInfo outputRow = ColumnInfoFactory.create();
          outputRow.set("Id", tableRow.get((FileUtil.isNullOrEmpty(keyColumn)) ? "Id" : keyColumn));
          outputRow.set("Batch", batchId);
          outputRow.set("Operation", operation);
          if (!FileUtil.toBoolean(tableRow.get("Success"), false))
          {
            String msg = tableRow.get("ErrorMessage");
            String code = tableRow.get("ErrorStatusCode");
            if (!FileUtil.isNullOrEmpty(msg))
              outputRow.set("Message", (FileUtil.isNullOrEmpty(code)) ? "FAILED" : code + ":" + msg);
          }

          output.add(outputRow);
        }
      }
      else
      {
        // Fetch the result metadata from the connection.
        ResultSource context = this.connection.getResultSource();
        RowSet errors = null;
        TableMeta errorMeta = null;
        try
        {
          errors = context.getRowSet("LastResultInfo");
          errorMeta = new TableMeta(errors.getColumns());
        }
        catch (Exception ex)
        {
          // No identity information is available.
          return output;
        }

        try
        {
          // Get the ordinals of the standard columns.
          int successOrdinal = errorMeta.indexOf("Success", null);
          int statusOrdinal = errorMeta.indexOf("ErrorStatusCode", null);
          int messageOrdinal = errorMeta.indexOf("ErrorMessage", null);
          int keyColumnOrdinal = (FileUtil.isNullOrEmpty(keyColumn)) ? -1 : errorMeta.indexOf(keyColumn, null);

          // Set the column values from the result metadata.
          while (errors.next())
          {
            ColumnInfo outputRow = ColumnInfoFactory.create();
            if (keyColumnOrdinal > -1)
              outputRow.set("Id", (String)errors.getValue(keyColumnOrdinal, Types.VARCHAR));

            outputRow.set("Batch", batchId);
            outputRow.set("Operation", operation);
            // Same Message rule as the result-list path above, but Success is read as a typed
            // boolean from the row set.
            if (!(Boolean)errors.getValue(successOrdinal, Types.BOOLEAN))
            {
              String msg = (String)errors.getValue(messageOrdinal, Types.VARCHAR);
              String code = (String)errors.getValue(statusOrdinal, Types.VARCHAR);
              if (!FileUtil.isNullOrEmpty(msg))
                outputRow.set("Message", (FileUtil.isNullOrEmpty(code)) ? "FAILED" : code + ":" + msg);
            }

            output.add(outputRow);
          }
        }
        finally
        {
          // The finally block closes the row set whether or not reading failed; an error from
          // close is dropped so that it cannot replace an exception already thrown by the loop.
          try
          {
            errors.close();
          }
          catch (Exception ex)
          {

          }
        }
      }
    }

    return output;
  }

  /**
   * Same fetch-then-LIKE-filter pattern as getTableRows. There is one row per indexed column, so
   * an index over two columns gives two rows, and the booleans and numbers are written in their
   * string form.
   */
  private List<ColumnInfo> getIndexRows(String catalog, String schema, String table) throws SchemaException
  {
    IndexListing listing = this.connection.getIndexes(catalog, schema, table);
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null)
      listing.filter(Listing.LIKE, this.tableFilter, "TableName");

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      IndexItem current = listing.get(index);
      ColumnInfo output_row = ColumnInfoFactory.create();
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("TableName", current.getTableName());
      output_row.set("IndexName", current.getIndexName());
      output_row.set("ColumnName", current.getColumnName());
      output_row.set("IsUnique", current.isUnique() + "");
      output_row.set("IsPrimary", current.isPrimary() + "");
      output_row.set("Type", current.getType() + "");
      output_row.set("SortOrder", current.getSortOrder());
      output_row.set("OrdinalPosition", current.getOrdinalPosition() + "");
      output.add(output_row);
    }

    return output;
  }

  /**
   * Like getTableRows, but the rows also carry IsUpdateable. Passing VIEW as the default type
   * makes it false unless the item's own IsUpdateable property says otherwise.
   */
  private List<ColumnInfo> getViewRows(String catalog, String schema, String table, List<ColumnMapping> customizedColumns) throws SchemaException
  {
    TableListing listing = this.connection.getViews(catalog, schema, table);
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null)
      listing.filter(Listing.LIKE, this.tableFilter, "TableName");

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      TableItem current = listing.get(index);
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("TableName", current.getName());
      output_row.set("TableType", current.getType());
      output_row.set("Description", current.getDescription());
      output_row.set("IsUpdateable", isUpdateable(current, "VIEW"));

      // Add customized columns.
      if (customizedColumns != null)
      {
        for (ColumnMapping mapping : customizedColumns)
        {
          output_row.set(mapping.name, current.getProperty(mapping.source));
        }
      }

      output.add(output_row);
    }

    return output;
  }

  private List<ColumnInfo> getTableAndViewRows(String catalog, String schema, String table) throws SchemaException
  {
    // Tables and views come from one listing and pass through the same exact-name and LIKE
    // filtering as getTableRows.
    TableListing listing = this.connection.getTablesAndViews(catalog, schema, table, false);
    
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null)
      listing.filter(Listing.LIKE, this.tableFilter, "TableName");

    // Sort the tables and views, if the setting is set to true; otherwise, don't sort
    if (Settings.instance.getBoolean(SettingKey.SortTables,true)){
      listing.sort();
    }
    
    // Entries that were already added are skipped.
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    List<TableItem> foundTables = new ArrayList<TableItem>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      TableItem current = listing.get(index);
      
      // contains relies on TableItem equality, so that class decides what counts as a duplicate;
      // each check scans the rows kept so far.
      if(foundTables.contains(current))
        continue;
      
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("TableName", current.getName());
      output_row.set("TableType", current.getType());
      output_row.set("Description", current.getDescription());
      // Passing null lets isUpdateable use each item's own type, so VIEW items default to false
      // and all others to true.
      output_row.set("IsUpdateable", isUpdateable(current, null));
      
      // Add customized columns.
      if (FileUtil.equalsIgnoreCase("VIEW",current.getType())){
        if (customizedViews != null)
        {
          for (ColumnMapping mapping : customizedViews)
            output_row.set(mapping.name, current.getProperty(mapping.source));
        }
      } else {
        if (customizedTables != null)
        {
          for (ColumnMapping mapping : customizedTables)
            output_row.set(mapping.name, current.getProperty(mapping.source));
        }
      }
      
      output.add(output_row);
      foundTables.add(current);
    }
    return output;
  }
  
  /**
   * Yields one row per listed column, or one per foreign-key reference, after filtering. The
   * filters run in order: LIKE on schema, table and column names, then the pseudo column rule,
   * then key or foreign-key membership, then an exact match on column when one is given.
   */
  private List<ColumnInfo> getColumnRows(String catalog, String schema, String table, String column, int columnType, boolean includesPseudoColumns, List<ColumnMapping> customizedColumns) throws SchemaException
  {
    TableMeta listing = null;
    // KEY_COLUMNS, PRIMARY_KEYS and FOREIGN_KEYS all read the key listing, whose per-index key and
    // foreign-key flags the loop tests below.
    if (columnType >= PRIMARY_KEYS)
      listing = this.connection.getKeyColumns(catalog, schema, table);
    else
      listing = this.connection.getTableColumns(catalog, schema, table);

    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null)
      listing.filter(Listing.LIKE, this.tableFilter, "TableName");

    if (FileUtil.isLikePattern(this.columnFilter, null) && this.columnFilter != null)
      listing.filter(Listing.LIKE, this.columnFilter, "ColumnName");
    
    // Parsed once per call for the requested table name, which is null when the query matched
    // tables by pattern.
    List includedPseudoColumnNames = PseudoColumnUtil.parsePseudoColumns(this.connection.getProperty("PseudoColumns"), table); 
    

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      ColumnMeta current = listing.getColumn(index);
          
      // A column without an IsPseudoColumn property counts as a regular column.
      boolean isPseudoColumn =FileUtil.toBoolean(current.getProperty("IsPseudoColumn"),false);
            
      // With IsPseudoColumn set to 'true' only pseudo columns are listed; otherwise regular columns
      //  and the pseudo columns named in the PseudoColumns property.
      if (includesPseudoColumns ? !isPseudoColumn :
    		 (isPseudoColumn && !PseudoColumnUtil.contains(includedPseudoColumnNames,current.getColumnName())))
        continue;

      // Add primary key columns.
      if (columnType == KEY_COLUMNS)
      {
        // The cast needs a KeyColumnListing. This branch is reached only with KEY_COLUMNS, which
        // the test above routed to getKeyColumns.
        if(!((KeyColumnListing)listing).isKeyColumn(index))
          continue;        
      }
      // Add foreign keys.
      else if (columnType == FOREIGN_KEYS)
      {
        // FOREIGN_KEYS keeps only the columns that the key listing flags as foreign keys.
        if (!((KeyColumnListing)listing).isForeignKeyColumn(index))
          continue;
      }

      // column is null when the query used a pattern or no column condition, so only an exact name
      // narrows the rows here, and the comparison ignores case.
      if (column != null && !FileUtil.equalsIgnoreCase(column, listing.getColumnName(index)))
        continue;

      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("TableName", current.getTableName());
      output_row.set("ColumnName", current.getColumnName());
      // DataType holds the numeric type code as text, and DataTypeName holds the name that
      // DataTypeNames gives for that code.
      output_row.set("DataType", current.getDataType() + "");
      output_row.set("DataTypeName", DataTypeNames.getName(current.getDataType()));
      // Length, NumericScale and NumericPrecision are set only when the listing reports zero or
      // more; -1 leaves the field unset.
      if (current.getLength() > -1)
        output_row.set("Length", current.getLength() + "");

      if (current.getScale() > -1)
        output_row.set("NumericScale", current.getScale() + "");

      output_row.set("IsNullable", current.isNullable() + "");
      output_row.set("Description", current.getDescription());
      output_row.set("Ordinal", current.getOrdinal() + "");
      output_row.set("IsAutoIncrement", current.isAutoIncrement() + "");
      output_row.set("IsGeneratedColumn", current.isGenerated() + "");
      output_row.set("IsReadOnly", current.isReadOnly() + "");
      output_row.set("IsKey", current.isKey() + "");
      output_row.set("IsPseudoColumn", (isPseudoColumn)?"true":"false");
      if (current.getPrecision() > -1)
        output_row.set("NumericPrecision", current.getPrecision() + "");

      // Add customized columns.
      if (customizedColumns != null)
      {
        // Custom values come from properties of the column metadata, using the property name given
        // by mapping.source.
        for (ColumnMapping mapping : customizedColumns)
        {
          output_row.set(mapping.name, current.getProperty(mapping.source));
        }
      }

      output_row.set("IsHidden", current.isHidden() + "");

      // For KEY_COLUMNS the row is forced to IsKey true and IsForeignKey false after the custom
      // values, so a custom mapping named IsKey is overwritten.
      if (columnType == KEY_COLUMNS)
      {
        output_row.set("IsKey", "true");
        output_row.set("IsForeignKey", "false");
      }

      // PRIMARY_KEYS adds the row itself only for key columns; like FOREIGN_KEYS, it then turns
      // the column's References text into extra rows. COLUMNS and KEY_COLUMNS rows are added as
      // they are.
      if (columnType == FOREIGN_KEYS || columnType == PRIMARY_KEYS)
      {
        // Add the primary keys.
        if (columnType == PRIMARY_KEYS && current.isKey())
        {
          output_row.set("IsForeignKey", "false");
          output.add(output_row);
        }

        // This step is reached for PRIMARY_KEYS even when the column is not a key, so a non-key
        // column that has references still yields foreign-key rows; a column with no references
        // adds nothing more.
        String reference = current.getReferences();
        if (FileUtil.isNullOrEmpty(reference))
          continue;

        // Add the foreign keys.
        reference = "(" + reference + ")";
        Expression expression;
        try
        {
          ReferenceReader reader = new ReferenceReader(reference);
          ReferenceContext context = new ReferenceContext(null);
          expression = ReferenceParser.parse(reader, context);
        }
        catch (Exception ex)
        {
          throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
        }

        ExpressionList references = null;
        if (expression instanceof ExpressionList)
          references = (ExpressionList)expression;
        else
        {
          references = new ExpressionList(new ItemList<Expression>());
          references.getItems().add(expression);
        }

        for (Expression expressionNode : references.getItems())
        {
          // Each reference gets its own copy of the filled row, so setting the key fields never
          // touches a primary-key row already added, and two references on one column give two
          // rows.
          ColumnInfo key = ColumnInfoFactory.copy(output_row);

          // Get the reference expression fields.
          String foreignKeyName = "";
          String catalogName = "";
          String schemaName = "";
          String tableName = "";
          String columnName = "";
          // A ComparisonCriteria names the key on its left and the referenced column on its right. A
          // bare ColumnReference gives only the referenced column. The referenced column must be
          // qualified; otherwise ParseReference is raised.
          if (expressionNode instanceof ComparisonCriteria)
          {
            Expression keyNode = ((ComparisonCriteria)expressionNode).getLeft();
            if (keyNode instanceof ColumnReference)
              foreignKeyName = ((ColumnReference)keyNode).getName();

            keyNode = ((ComparisonCriteria)expressionNode).getRight();
            if (keyNode instanceof ColumnReference)
            {
              QualifiedName qualified = ((ColumnReference)keyNode).getQualifier();
              if (qualified != null)
              {
                catalogName = qualified.getCatalog();
                schemaName = qualified.getSchema();
                tableName = ((ColumnReference)keyNode).getTable();
              }
              else
              {
                throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
              }

              columnName = ((ColumnReference)keyNode).getName();
            }
          }
          else if (expressionNode instanceof ColumnReference)
          {
            QualifiedName qualified = ((ColumnReference)expressionNode).getQualifier();
            if (qualified != null)
            {
              catalogName = qualified.getCatalog();
              schemaName = qualified.getSchema();
              tableName = ((ColumnReference)expressionNode).getTable();
            }
            else
            {
              throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
            }

            columnName = ((ColumnReference)expressionNode).getName();
          }

          // Set the foreign key values.
          if (FileUtil.isNullOrEmpty(foreignKeyName))
          {
            foreignKeyName = buildForeignKeyName(current, catalogName, schemaName, tableName, columnName);
          }

          key.set("IsKey", "false");
          key.set("IsForeignKey", "true");
          key.set("PrimaryKeyName", buildPrimaryKeyName(catalogName, schemaName, tableName, columnName));
          key.set("ForeignKeyName", foreignKeyName);
          // A reference without a catalog or schema part reports the connection's defaults
          // instead; only null triggers this, not an empty name.
          key.set("ReferencedCatalogName", (catalogName != null) ? catalogName : this.connection.getDefaultCatalog());
          key.set("ReferencedSchemaName", (schemaName != null) ? schemaName : this.connection.getDefaultSchema());
          key.set("ReferencedTableName", tableName);
          key.set("ReferencedColumnName", columnName);
          output.add(key);
        }
      }
      else
      {
        output.add(output_row);
      }
    }

    return output;
  }

  /**
   * Returns a list of all stored procedures in the data source.
   * 
   * @param catalog An optional catalog name.
   * @param schema An optional schema name.
   * @return A list of all stored procedures in the data source.
   */
  private List<ColumnInfo> getProcedureRows(String catalog, String schema, String procedure) throws SchemaException
  {
    // Exact names, null for patterns, go to the connection, and the schema and procedure-name LIKE
    // patterns then narrow the listing. The schemaFilter applied here is the one from the
    // LIKE-aware lookup, even though the schema passed in came from the exact lookup.
    ProcedureListing listing = this.connection.getProcedures(catalog, schema, procedure, false);
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.procedureFilter, null) && this.procedureFilter != null)
      listing.filter(Listing.LIKE, this.procedureFilter, "ProcedureName");

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      ProcedureItem current = listing.get(index);
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("ProcedureName", current.getName());
      output_row.set("Description", current.getDescription());
      output_row.set("ProcedureType", current.getType());
      output.add(output_row);
    }

    return output;
  }

  /**
   * Returns a list of stored procedures parameters.
   * 
   * @param catalog An optional catalog name.
   * @param schema An optional schema name.
   * @return A list of stored procedure parameters.
   */
  private List<ColumnInfo> getProcedureColumnRows(String catalog, String schema, String procedure) throws SchemaException
  {
    // Same as getProcedureRows, with an extra LIKE filter on the parameter name from columnFilter.
    // Unlike getColumnRows, precision, length and scale are written unconditionally.
    ProcedureColumnListing listing = this.connection.getProcedureParameters(catalog, schema, procedure);
    if (FileUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null)
      listing.filter(Listing.LIKE, this.schemaFilter, "SchemaName");

    if (FileUtil.isLikePattern(this.procedureFilter, null) && this.procedureFilter != null)
      listing.filter(Listing.LIKE, this.procedureFilter, "ProcedureName");

    if (FileUtil.isLikePattern(this.columnFilter, null) && this.columnFilter != null)
      listing.filter(Listing.LIKE, this.columnFilter, "ColumnName");

    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    for (int index = 0; index < listing.size(); index++)
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      ProcedureColumnItem current = listing.get(index);
      output_row.set("CatalogName", current.getCatalog());
      output_row.set("SchemaName", current.getSchema());
      output_row.set("ProcedureName", current.getProcedureName());
      output_row.set("ColumnName", current.getColumnName());
      output_row.set("Direction", current.getDirection() + "");
      output_row.set("DataType", current.getDataType() + "");
      output_row.set("DataTypeName", current.getDataTypeName());
      output_row.set("NumericPrecision", current.getPrecision() + "");
      output_row.set("Length", current.getLength() + "");
      output_row.set("NumbericScale", current.getScale() + "");
      output_row.set("IsNullable", current.isNullable() + "");
      output_row.set("IsRequired", current.isRequired() + "");
      output_row.set("Description", current.getDescription());
      output_row.set("Ordinal", current.getOrdinal() + "");
      output.add(output_row);
    }

    return output;
  }

  /**
   * Returns a list of query statistics for the named connection.
   * 
   * @param connectionId The connection ID.
   * @param queryId The ID of a specific query to return.
   * @return A list of query stats for the named connection.
   * @throws SchemaException when an error occurs.
   */
  private List<ColumnInfo> getQueryStatRows(String connectionId, String queryId) throws SchemaException
  {
    // One row per statistic returned for the given connection and query IDs; the statistic source
    // decides how null IDs are handled.
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();

    // Get the query stats associated with this connection id.
    for (QueryStat current : QueryStatSource.getStats(connectionId, queryId))
    {
      output.add(makeQueryStatRow(current));
    }

    return output;
  }

  /**
   * Returns the synchronization status rows for the given query.
   * 
   * @param query The query to filter by.
   * @return A list of synchronization status rows.
   * @throws Exception when an error occurs.
   */
  private List<ColumnInfo> getSyncStatusRows(String query) throws Exception
  {
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();

    // The reader is opened with the connection's sync settings and filtered by query text before
    // iteration. Info and Status are set only when present, while AffectedRows is always written.
    SyncStatusReader reader = SyncStatusReader.open(this.connection, this.connection.getSyncSettings());
    reader.filter(query);
    while (reader.next())
    {
      ColumnInfo output_row = ColumnInfoFactory.create();
      output_row.set("Query", reader.getQuery());
      output_row.set("Source", reader.getSource());
      output_row.set("Destination", reader.getDestination());
      output_row.set("Other", reader.getOther());
      if (reader.getLastModTime() != null)
        output_row.set("LastModTime", reader.getLastModTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));

      if (reader.getLastRunTime() != null)
        output_row.set("LastRunTime", reader.getLastRunTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));

      output_row.set("AffectedRows", reader.getAffectedRows() + "");
      if (reader.getInfo() != null)
        output_row.set("Info", reader.getInfo());

      if (reader.getStatus() != null)
        output_row.set("Status", reader.getStatus());

      output.add(output_row);
    }

    return output;
  }

  /**
   * StartTime uses a date and time separated by a space, unlike the T-separated sync timestamps,
   * and a missing start time stays null; IsRunning is written as true or false.
   */
  private static ColumnInfo makeQueryStatRow(QueryStat stat) throws SchemaException
  {
    ColumnInfo result = ColumnInfoFactory.create();
    result.set("Id", stat.id);
    result.set("ConnectionId", stat.connectionId);
    result.set("Sql", stat.sql);
    result.set("IsRunning", (stat.running) ? "true" : "false");
    result.set("StartTime", (stat.startTime == null) ? null : stat.startTime.format("yyyy-MM-dd HH:mm:ss"));
    result.set("AffectedRows", stat.affectedRows + "");
    return result;
  }

  /*
   * Column definitions.
   */
  private TableMeta getCatalogColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // The first call builds the single CatalogName column at ordinal 0; later calls find the
      // list already built and skip construction.
      if (catalogColumns == null)
      {
        catalogColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        catalogColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_catalogs", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }

    return new TableMeta(catalogColumns.toArray(new ColumnMeta[catalogColumns.size()]));
  }

  private TableMeta getSchemaColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Two columns: CatalogName at ordinal 0 and SchemaName at ordinal 1.
      if (schemaColumns == null)
      {
        schemaColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        schemaColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_schemas", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        schemaColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_schemas", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }

    return new TableMeta(schemaColumns.toArray(new ColumnMeta[schemaColumns.size()]));
  }

  private TableMeta getTableViewColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Six fixed columns sit at ordinals 0 to 5, followed by one string column per merged
      // table-or-view mapping from ordinal 6. Building this layout also loads customizedTables and
      // customizedViews, which getTableAndViewRows reads for row values.
      if (tablesViewsColumns == null)
      {
        tablesViewsColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", "IsUpdateable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

        customizedTablesAndViews = mergeCustomizedEntries();
        if (customizedTablesAndViews != null)
        {
          for (ColumnMapping mapping : customizedTablesAndViews)
          {
            tablesViewsColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tablesviews", mapping.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }

    return new TableMeta(tablesViewsColumns.toArray(new ColumnMeta[tablesViewsColumns.size()]));
  }

  private TableMeta getTableColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Five fixed columns are followed by one string column per table mapping, starting at
      // ordinal 5.
      if (tableColumns == null)
      {
        tableColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", "Description", "512", ordinal++, "string", false, true, Boolean.TRUE.toString(), "", "", "", false, null, false));

        // executeMetadataQuery calls getColumns before building rows, so by the time getTableRows
        // runs for a named sys_tables query, these mappings are loaded.
        loadCustomizedTables();
        if (customizedTables != null)
        {
          for (ColumnMapping mapping : customizedTables)
          {
            tableColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_tables", mapping.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }

    return new TableMeta(tableColumns.toArray(new ColumnMeta[tableColumns.size()]));
  }

  private TableMeta getViewColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Same as sys_tables plus IsUpdateable at ordinal 5, so the view mappings start at ordinal
      // 6.
      if (viewColumns == null)
      {
        viewColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", "IsUpdateable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

        loadCustomizedViews();
        if (customizedViews != null)
        {
          for (ColumnMapping mapping : customizedViews)
          {
            viewColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_views", mapping.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }

    return new TableMeta(viewColumns.toArray(new ColumnMeta[viewColumns.size()]));
  }

  private TableMeta getInformationColumns() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Ten fixed columns matching the keys that getProductInfo fills in its single row.
      if (informationColumns == null)
      {
        informationColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "Product", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "Version", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "Datasource", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "NodeId", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "HelpURL", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "License", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "Location", "3", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "Environment", "3", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "DataSyncVersion", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_information", "DataSyncCategory", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }

    return new TableMeta(informationColumns.toArray(new ColumnMeta[informationColumns.size()]));
  }

  private TableMeta getTableColumnsMeta() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // The table-column mappings are loaded before addColumnDefs, so their extra columns follow
      // the 18 standard ones at ordinal 18 onward.
      if (tableColumnsMeta == null)
      {
        tableColumnsMeta = new ArrayList<ColumnMeta>();
        loadCustomizedTableColumns();
        MetadataQueryHandler.addColumnDefs(tableColumnsMeta, "Acme", "CSV", "sys_tablecolumns", tableColumnMappings);
      }
    }

    return new TableMeta(tableColumnsMeta.toArray(new ColumnMeta[tableColumnsMeta.size()]));
  }

  private TableMeta getViewColumnsMeta() throws SchemaException
  {
    // Set the meta data once.
    synchronized (lock)
    {
      // Same as sys_tablecolumns but with the view-column mappings, which likewise start at
      // ordinal 18.
      if (viewColumnsMeta == null)
      {
        viewColumnsMeta = new ArrayList<ColumnMeta>();
        loadCustomizedViewColumns();
        MetadataQueryHandler.addColumnDefs(viewColumnsMeta, "Acme", "CSV", "sys_viewcolumns", viewColumnMappings);
      }
    }

    return new TableMeta(viewColumnsMeta.toArray(new ColumnMeta[viewColumnsMeta.size()]));
  }

  /**
   * Appends the 18 standard column definitions shared by sys_tablecolumns and sys_viewcolumns at
   * ordinals 0 to 17, then one 255-length string column per mapping in list order.
   */
  private static void addColumnDefs(List<ColumnMeta> output, String provider, String prefix, String tableName, List<ColumnMapping> mappings) throws SchemaException
  {
    // Add the standard column definitions.
    int ordinal = 0;
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "DataType", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "DataTypeName", "32", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Length", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "NumericScale", "5", ordinal++, "int", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsNullable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Description", "1024", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Ordinal", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsAutoIncrement", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsGeneratedColumn", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsReadOnly", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "NumericPrecision", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
    output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsHidden", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

    // Only IsPseudoColumn is created with an attribute table, mapping IsPseudoColumn to "true";
    // the other definitions are created without one.
    Hashtable hiddenDefaultValues = new Hashtable();
    hiddenDefaultValues.put("IsPseudoColumn", "true");
    output.add(PseudoColumnUtil.createColumnWithAttributes(provider, prefix, tableName, "IsPseudoColumn", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false, false, null, hiddenDefaultValues));
    

    if (mappings != null)
    {
      for (ColumnMapping mapping : mappings)
      {
        output.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, mapping.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
  }

  private TableMeta getIdentityColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Four string columns matching the fields that getIdentityRows writes.
      if (identityColumns == null)
      {
        identityColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        identityColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_identity", "Id", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        identityColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_identity", "Batch", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        identityColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_identity", "Operation", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
        identityColumns.add(PseudoColumnUtil.createColumn("Acme", "CSV", "sys_identity", "Message", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }

    return new TableMeta(identityColumns.toArray(new ColumnMeta[identityColumns.size()]));
  }

  private TableMeta getIndexColumns() throws SchemaException
  {
    // Create the default index column listing.
    synchronized (lock)
    {
      // Ten columns matching the fields getIndexRows writes; Type and OrdinalPosition are declared
      // short, although the rows carry them as text.
      if (indexColumns == null)
      {
        indexColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_indexes";

        // Add the uniform columns first.
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "CatalogName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SchemaName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "TableName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IndexName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ColumnName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsUnique", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsPrimary", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Type", "12", ordinal++, "short", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SortOrder", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        indexColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "OrdinalPosition", "12", ordinal++, "short", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(indexColumns.toArray(new ColumnMeta[indexColumns.size()]));
  }

  private TableMeta getProcedureColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Five columns matching the fields getProcedureRows writes, built once like the others.
      if (procedureColumns == null)
      {
        procedureColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_procedures";

        // Add the uniform columns first.
        procedureColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "CatalogName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SchemaName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ProcedureName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Description", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ProcedureType", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(procedureColumns.toArray(new ColumnMeta[procedureColumns.size()]));
  }

  private TableMeta getProcedureParameterColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Fourteen columns matching, in the same order, the fields that getProcedureColumnRows
      // writes.
      if (procedureParameterColumns == null)
      {
        procedureParameterColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_procedureparameters";

        // Add the uniform columns first.
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "CatalogName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SchemaName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ProcedureName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ColumnName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Direction", "12", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "DataType", "12", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "DataTypeName", "32", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "NumericPrecision", "12", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Length", "12", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "NumbericScale", "5", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsNullable", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsRequired", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Description", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        procedureParameterColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Ordinal", "12", ordinal++, "int", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(procedureParameterColumns.toArray(new ColumnMeta[procedureParameterColumns.size()]));
  }

  private TableMeta getKeyColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Twelve columns for sys_keycolumns; key rows carry every field getColumnRows sets, but only
      // these twelve are declared.
      if (keyColumns == null)
      {
        keyColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_keycolumns";

        // Add the uniform columns first.
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "CatalogName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "SchemaName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "TableName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ColumnName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsKey", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsForeignKey", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "PrimaryKeyName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ForeignKeyName", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ReferencedCatalogName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ReferencedSchemaName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ReferencedTableName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        keyColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ReferencedColumnName", "512", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(keyColumns.toArray(new ColumnMeta[keyColumns.size()]));
  }

  private TableMeta getConnectionPropColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Nine columns whose order the session rows added in executeMetadataQuery follow value for
      // value; the layout uses the name sys_connection_props for both table names.
      if (connectionPropColumns == null)
      {
        connectionPropColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_connection_props";

        // Add the uniform columns first.
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Name", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "ShortDescription", "2000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Type", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Values", "2000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Default", "2000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Category", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Required", "3", ordinal++, "boolean", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Value", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        connectionPropColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsSessionProperty", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(connectionPropColumns.toArray(new ColumnMeta[connectionPropColumns.size()]));
  }

  private TableMeta getSqlInfoColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // NAME and VALUE are declared in upper case to match makeUpperNameRow, whereas sys_options
      // uses the mixed-case keys of makePropertyRow.
      if (sqlInfoColumns == null)
      {
        sqlInfoColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_sqlinfo";

        // Add the uniform columns first.
        sqlInfoColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "NAME", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        sqlInfoColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "VALUE", "2000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(sqlInfoColumns.toArray(new ColumnMeta[sqlInfoColumns.size()]));
  }

  private TableMeta getQueryStatsColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Layout for the query statistic rows; StartTime is typed timestamp, while the rows hold
      // formatted text.
      if (queryStatsColumns == null)
      {
        queryStatsColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_querystats";

        queryStatsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Id", "255", ordinal++, "string", true, true, defaultValue, "", "", "", false, null, false));
        queryStatsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Sql", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        queryStatsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "StartTime", "255", ordinal++, "timestamp", false, true, defaultValue, "", "", "", false, null, false));
        queryStatsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "IsRunning", "3", ordinal++, "boolean", false, false, defaultValue, "", "", "", false, null, false));
        queryStatsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "AffectedRows", "255", ordinal++, "long", false, false, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(queryStatsColumns.toArray(new ColumnMeta[queryStatsColumns.size()]));
  }

  private TableMeta getSyncStatusColumns() throws SchemaException
  {
    synchronized (lock)
    {
      // Nine columns for the sync status rows; LastModTime and LastRunTime are typed timestamp,
      // although the rows hold formatted text.
      if (syncStatusColumns == null)
      {
        syncStatusColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_syncstatus";

        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Source", "4000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Destination", "4000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Query", "4000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "LastModTime", "255", ordinal++, "timestamp", false, true, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "LastRunTime", "255", ordinal++, "timestamp", false, true, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Status", "255", ordinal++, "string", false, false, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Info", "255", ordinal++, "string", false, false, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "AffectedRows", "255", ordinal++, "long", false, false, defaultValue, "", "", "", false, null, false));
        syncStatusColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Other", "4000", ordinal++, "string", true, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(syncStatusColumns.toArray(new ColumnMeta[syncStatusColumns.size()]));
  }

  private TableMeta getOptionsColumns() throws SchemaException
  {
    synchronized (lock)
    {
      if (optionsColumns == null)
      {
        // Two columns matching the Name and Value keys of makePropertyRow.
        optionsColumns = new ArrayList<ColumnMeta>();
        int ordinal = 0;
        String defaultValue = null;
        String provider = "Acme";
        String prefix = "CSV";
        String tableName = "sys_options";

        optionsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Name", "255", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
        optionsColumns.add(PseudoColumnUtil.createColumn(provider, prefix, tableName, "Value", "2000", ordinal++, "string", false, true, defaultValue, "", "", "", false, null, false));
      }
    }

    return new TableMeta(optionsColumns.toArray(new ColumnMeta[optionsColumns.size()]));
  }

  /**
   * Returns the name of the first column marked as key, in listing order, or an empty string when
   * the table is null, has no key column, or listing its columns throws. A table with a composite
   * key therefore reports only its first key column.
   */
  public static String findPrimaryKeyName(QualifiedName table, DbConnection connection)
  {
    String primaryKey = "";
    try
    {
      if (table != null)
      {
        for (ColumnMeta column : connection.getColumns(table.getCatalog(), table.getSchema(), table.getTable()))
        {
          if (column.isKey())
          {
            primaryKey = column.getColumnName();
            break;
          }
        }
      }
    }
    catch (Exception ignore)
    {
    }

    return primaryKey;
  }

  /**
   * Class that defines the mapping of custom columns from the existing metadata columns to a custom column output.
   */
  private class ColumnMapping
  {
    /**
     * Output column name, and the name of the listing property whose value fills it. Because
     * ColumnMapping is an inner class, each instance needs an enclosing handler.
     */
    public String name;

    public String source;

    public ColumnMapping(String name, String source)
    {
      this.name = name;
      this.source = source;
    }

    public boolean hasSameName(ColumnMapping other)
    {
      // Names compare ignoring case, so mappings named Owner and OWNER count as the same column.
      if (FileUtil.equalsIgnoreCase(this.name, other.name))
        return true;

      return false;
    }
  }

  private static List<ColumnMapping> loadCustomizedColumns(SettingKey setting) throws SchemaException
  {
    // Reads the setting as a list of name=source entries, and an absent setting gives an empty
    // list rather than null. An entry must be a name token, "=" and a source token with nothing
    // after; otherwise, or on any parse error, a SchemaException is raised. An entry with an empty
    // name or source is skipped silently. Example: Owner=OwnerName maps output column Owner to
    // property OwnerName.
    String[] elements = Settings.instance.getList(setting);
    if (elements == null)
      return new ArrayList<ColumnMapping>();

    ArrayList<ColumnMapping> columns = new ArrayList<ColumnMapping>();
    for (String element : elements)
    {
      String source = null;
      String name = null;
      ReferenceReader reader = new ReferenceReader(element);
      try
      {
        name = reader.nextToken().value;
        reader.expect(Character.toString('='));
        source = reader.nextToken().value;
        if (!reader.isAtEnd())
          throw new SchemaException("ParseReference", Messages.get("CustomizedSysTableOrViewColumns value is invalid."));

        if (!FileUtil.isNullOrEmpty(name) && !FileUtil.isNullOrEmpty(source))
          columns.add((new MetadataQueryHandler(null)).new ColumnMapping(name, source));
      }
      catch (Exception ex)
      {
        throw new SchemaException("",  FileUtil.getErrorMessage(ex));
      }
    }

    return columns;
  }

  /**
   * Only LIKE, in any case, and = are understood. Any other operator, and any row whose column is
   * null, is left out. = compares case-insensitively, so 'count' matches COUNT.
   */
  private static List<ColumnInfo> filterRows(String column, String operator, String value, List<ColumnInfo> input) throws SchemaException
  {
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    // Rows keep their input order; matching rows are passed on as the same objects, not copies.
    for(ColumnInfo current: input){
        String currentColumnVal=current.get(column);

        if (currentColumnVal!= null){
          boolean matches=false;
          if(operator.equalsIgnoreCase("LIKE")){
            matches=Like.matches(currentColumnVal, FileUtil.toLikePattern(value));
          }else if(operator.equals("=")){
            matches=currentColumnVal.equalsIgnoreCase(value);
          }

          if(matches)
            output.add(current);
        }

      }
    
    return output;
  }

  /**
   * Returns a list of the capabilities for this provider.
   */
  private List<ColumnInfo> getFilteredProperties(Expression conditions, JobContext connection) throws SchemaException
  {
    
    // Builds the full capability list first. Only a WHERE clause that is a single comparison with
    // a column on the left narrows it, using that column, the operator symbol and the right-hand
    // text; any other shape returns every row, and any failure while filtering becomes a
    // SchemaException.
    List<ColumnInfo> filteredProperties =this.getCapabilities(connection);
    
    // A simple comparison in the WHERE clause filters the capabilities list.
    if (conditions instanceof ComparisonCriteria)
    {
      ComparisonCriteria where = (ComparisonCriteria)conditions;
      if (where.getLeft() instanceof ColumnReference && where.getOperator() != null && where.getRight() != null)
      {
        try
        {
          return filterRows(where.getColumnName(), where.getOperator().getSymbol(), where.getRight().getValue().asString(null),filteredProperties);
        }
        catch (Exception ex)
        {
          throw new SchemaException("", FileUtil.getErrorMessage(ex));
        }
      }
    }

    return filteredProperties;
  }  


  /**
   * Looks up one capability by Name using the case-insensitive = rule of filterRows, and returns
   * the Value of the first match, or null when nothing matches.
   */
  private String getPropertyValue(JobContext connection, String propertyName) throws SchemaException{    
    List<ColumnInfo> filteredProperties =this.getCapabilities(connection);
    filteredProperties=filterRows("Name","=",propertyName,filteredProperties);
    if(filteredProperties.size()>0){
      ColumnInfo property = filteredProperties.get(0);
      return property.get("Value");
    }  
    return null;
  }
  
  /**
   * Returns a list of the provider settings.
   */
  private static List<ColumnInfo> getFilteredConnectionProperties(Expression conditions) throws SchemaException
  {
    
    // Same filtering rule as getFilteredProperties, applied to the provider settings list instead
    // of the capabilities.
    List<ColumnInfo> filteredProperties =MetadataQueryHandler.getConnectionPropertyRows();
    
    // A simple comparison in the WHERE clause filters the settings list.
    if (conditions instanceof ComparisonCriteria)
    {
      ComparisonCriteria where = (ComparisonCriteria)conditions;
      if (where.getLeft() instanceof ColumnReference && where.getOperator() != null && where.getRight() != null)
      {
        try
        {
          return filterRows(where.getColumnName(), where.getOperator().getSymbol(), where.getRight().getValue().asString(null),filteredProperties);
        }
        catch (Exception ex)
        {
          throw new SchemaException("", FileUtil.getErrorMessage(ex));
        }
      }
    }

    return filteredProperties;
  } 


  private List<ColumnInfo> getProductInfo() throws SchemaException
  {
    // Return the row containing the product information.
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();
    // Each value comes from the provider metadata under the same key as its column.
    ColumnInfo informationData = ColumnInfoFactory.create();
    informationData.set("Product", CsvProviderInfo.getMetaValue("Product"));
    informationData.set("Version", CsvProviderInfo.getMetaValue("Version"));
    informationData.set("Datasource", CsvProviderInfo.getMetaValue("Datasource"));
    informationData.set("NodeId", CsvProviderInfo.getMetaValue("NodeId"));
    informationData.set("HelpURL", CsvProviderInfo.getMetaValue("HelpURL"));
    informationData.set("License", CsvProviderInfo.getMetaValue("License"));
    informationData.set("Location", CsvProviderInfo.getMetaValue("Location"));
    informationData.set("Environment", CsvProviderInfo.getMetaValue("Environment"));
    informationData.set("DataSyncVersion", CsvProviderInfo.getMetaValue("DataSyncVersion"));
    informationData.set("DataSyncCategory", CsvProviderInfo.getMetaValue("DataSyncCategory"));
    output.add(informationData);

    return output;
  }
  private List<ColumnInfo> getCapabilities(JobContext connection) throws SchemaException
  {
    // Builds the capability rows in a fixed order, each one a NAME/VALUE pair. Feature flags come
    // from the connection's supportsFeature, fixed values from Settings, and function lists from
    // settings with built-in defaults.
    List<ColumnInfo> output = new ArrayList<ColumnInfo>();

    String standardList = "";
    // Without the aggs feature the aggregate list is empty, rather than NO as other unsupported
    // features report.
    if (this.hasCapability("aggs"))
      standardList = "AVG, COUNT, MAX, MIN, SUM, DISTINCT";

    output.add(MetadataQueryHandler.makeUpperNameRow("AGGREGATE_FUNCTIONS", standardList));
    output.add(MetadataQueryHandler.makeUpperNameRow("COUNT", (this.hasCapability("count")) ? "YES" : "NO"));
    output.add(MetadataQueryHandler.makeUpperNameRow("IDENTIFIER_QUOTE_OPEN_CHAR", Settings.instance.getString(SettingKey.IdentifierOpenQuote, "[")));
    output.add(MetadataQueryHandler.makeUpperNameRow("IDENTIFIER_QUOTE_CLOSE_CHAR", Settings.instance.getString(SettingKey.IdentifierCloseQuote, "]")));

    // Supported operators as a comma-separated list.
    StringBuilder functions = new StringBuilder();
    // Operators are joined with a comma and a space, so =, < and > give "=, <, >"; a null array
    // leaves the value empty.
    if (getSupportedOperators() != null)
    {
      for (String function : getSupportedOperators())
      {
        if (functions.length() > 0)
          functions.append(", ");

        functions.append(function);
      }
    }

    output.add(MetadataQueryHandler.makeUpperNameRow("SUPPORTED_OPERATORS", functions.toString()));

    // GROUP BY support determination.
    standardList = "NO";
    if (this.hasCapability("groupby"))
    {
      standardList = "";
      if (this.hasCapability("groupbynorelation"))
      {
        standardList = "NO_RELATION";
      }
      else
      {
        standardList = "EQUALS_SELECT";
      }

      if (this.hasCapability("groupbycollate"))
        standardList += ", SQL_GB_COLLATE";
    }

    output.add(MetadataQueryHandler.makeUpperNameRow("GROUP_BY", standardList));

    // Outer join support determination.
    standardList = "";
    // When both joins and joinsfull are reported, the joins list is used; with neither,
    // OJ_CAPABILITIES and OUTER_JOINS are both NO.
    if (this.hasCapability("joins"))
      standardList = "LEFT, RIGHT, FULL, INNER";
    else if (this.hasCapability("joinsfull"))
      standardList = "NESTED, LEFT, RIGHT, INNER, NOT_ORDERED, ALL_COMPARISON_OPS";

    output.add(MetadataQueryHandler.makeUpperNameRow("OJ_CAPABILITIES", (this.hasCapability("joins") || this.hasCapability("joinsfull") ? standardList : "NO")));
    output.add(MetadataQueryHandler.makeUpperNameRow("OUTER_JOINS", (this.hasCapability("joins") || this.hasCapability("joinsfull") ? "YES" : "NO")));

    // Subquery support determination.
    standardList = "";
    // Same precedence for subqueries: the subqueries list is used over subqueriesfull, and neither
    // gives NO.
    if (this.hasCapability("subqueries"))
      standardList = "COMPARISON, EXISTS, IN";
    else if (this.hasCapability("subqueriesfull"))
      standardList = "COMPARISON, EXISTS, IN, CORRELATED_SUBQUERIES, QUANTIFIED";

    output.add(MetadataQueryHandler.makeUpperNameRow("SUBQUERIES", (this.hasCapability("subqueries") || this.hasCapability("subqueriesfull")) ? standardList : "NO"));

    // Setting stored list values.
    output.add(MetadataQueryHandler.makeUpperNameRow("STRING_FUNCTIONS", MetadataQueryHandler.getStringFunctions()));
    output.add(MetadataQueryHandler.makeUpperNameRow("NUMERIC_FUNCTIONS", MetadataQueryHandler.getNumericFunctions()));
    output.add(MetadataQueryHandler.makeUpperNameRow("TIMEDATE_FUNCTIONS", MetadataQueryHandler.getTimeDateFunctions()));
    // Settings read with a null default still add a row, whose VALUE is null when the setting is
    // unset.
    output.add(MetadataQueryHandler.makeUpperNameRow("REPLICATION_SKIP_TABLES", Settings.instance.getString(SettingKey.ReplicationSkipTables, null)));
    output.add(MetadataQueryHandler.makeUpperNameRow("REPLICATION_TIMECHECK_COLUMNS", Settings.instance.getString(SettingKey.ReplicationTimeCheckColumns, null)));

    // Replication identifier pattern
    output.add(MetadataQueryHandler.makeUpperNameRow("IDENTIFIER_PATTERN", Settings.instance.getString(SettingKey.IdentifierPattern, null)));

    // DDL and DML capabilities.
    output.add(MetadataQueryHandler.makeUpperNameRow("DDL_CAPABILITIES", Settings.instance.getString(SettingKey.DDLCapabilities, "")));
    output.add(MetadataQueryHandler.makeUpperNameRow("DML_CAPABILITIES", Settings.instance.getString(SettingKey.DMLCapabilities, null)));

    // Provider-specific capabilities.
    output.add(MetadataQueryHandler.makeUpperNameRow("SUPPORT_TRANSACTION", (Settings.instance.getBoolean(SettingKey.SupportTransaction, false)) ? "YES" : "NO"));

  
    // The database dialect, when it is given as a string.
    Object dialectObj = Settings.instance.get(SettingKey.Dialect);
    if(dialectObj != null) {
    	if(!(dialectObj instanceof DialectBase)) {
    	      output.add(MetadataQueryHandler.makeUpperNameRow("DIALECT", (String)dialectObj));
    	}
    }
    
    // A list of key properties.
    output.add(MetadataQueryHandler.makeUpperNameRow("KEY_PROPERTIES", Settings.instance.getString(SettingKey.KeyProperties, null)));
    
    // Indicate whether the provider supports multiple schemas
    output.add(MetadataQueryHandler.makeUpperNameRow("SUPPORTS_MULTIPLE_SCHEMAS", (Settings.instance.getBoolean(SettingKey.SupportsMultipleSchemas, false)) ? "YES" : "NO"));
    
    // Indicate whether the provider supports multiple catalogs
    output.add(MetadataQueryHandler.makeUpperNameRow("SUPPORTS_MULTIPLE_CATALOGS", (Settings.instance.getBoolean(SettingKey.SupportsMultipleCatalogs, false)) ? "YES" : "NO"));
    
    //Indicate DataSync Version  and Category.
    output.add(MetadataQueryHandler.makeUpperNameRow(("DataSyncVersion").toUpperCase(), CsvProviderInfo.getMetaValue("DataSyncVersion")));
    // The names are upper-cased, giving DATASYNCVERSION and DATASYNCCATEGORY, the same form as the
    // other rows.
    output.add(MetadataQueryHandler.makeUpperNameRow(("DataSyncCategory").toUpperCase(), CsvProviderInfo.getMetaValue("DataSyncCategory")));
    
    // indicates whether the enhanced sql is  suported
    output.add(MetadataQueryHandler.makeUpperNameRow(("SUPPORTSENHANCEDSQL"), isEnhancedSqlSupported(connection)?"true":"false"));
    
    // indicates whether the BULK operations are  suported
    output.add(MetadataQueryHandler.makeUpperNameRow(("SUPPORTS_BATCH_OPERATIONS"), Settings.instance.getBoolean(SettingKey.IsBulkModeSupport, false)?"YES":"NO"));
        
    
    // Add the SQL capabilities to the list.
    output.add(MetadataQueryHandler.makeUpperNameRow("SQL_CAP", MetadataQueryHandler.getSqlCapabilities()));

    return output;
  }
  
  private static List<ColumnInfo> getConnectionPropertyRows() throws SchemaException{
    List<ColumnInfo> propertyList = new ArrayList<ColumnInfo>();   
    // Walks every SettingKey in enum order and reports each non-null value. String, Boolean and
    // Integer values use toString, and a String array is joined with commas and no spaces, so
    // {"a","b"} gives a,b. Values of any other type are left out.
    SettingKey[] allSettings = SettingKey.values();    
    if (allSettings != null)
    {
      for (int settingOrdinal = 0; settingOrdinal < allSettings.length; settingOrdinal++)
      {
        SettingKey setting = allSettings[settingOrdinal];
        Object settingValue = Settings.instance.get(setting);        
        if (settingValue != null)
        {
          if (settingValue instanceof String || settingValue instanceof Boolean || settingValue instanceof Integer )
          {
            propertyList.add(makePropertyRow(setting.name(), settingValue.toString()));
          }else if (settingValue instanceof String[])
          {
            // Append each string onto a list.
            StringBuffer settingValues = new StringBuffer();
            String[] arrayList = (String[])settingValue;
            for (int arrayOrdinal = 0; arrayOrdinal < arrayList.length; arrayOrdinal++)
            {
              if (arrayOrdinal != 0)
                settingValues.append(",");

              settingValues.append(arrayList[arrayOrdinal]);
            }

            // Add the column values for the current row.
            propertyList.add(makePropertyRow(setting.name(), settingValues.toString()));
          }
        }
      }
    }
    return propertyList;
  } 

  private static boolean isEnhancedSqlSupported(JobContext connection){
    // True when any link in the connection chain is a DataSourceLink. The walk stops at the end of
    // the chain or at the first link whose getNext throws, so links beyond a failing one are not
    // examined.
    boolean isEnhancedSqlSupported = false;
    ConnectionLink connectionLink= connection.getConnectionLink();
    
    while(connectionLink!= null){
     if (connectionLink instanceof DataSourceLink)
       isEnhancedSqlSupported = true;  

     try{
       connectionLink = connectionLink.getNext();
      }
      catch (Exception ignore)
      {
        break;
      }
    }
    
    return isEnhancedSqlSupported;
  } 

  /**
   * Returns a list of custom string functions as a comma-separated list.
   * 
   * @return A list of custom string functions as a comma-separated list.
   */
  private static String getStringFunctions()
  {
    // Read the user-defined functions.
    String userFunctions = Settings.instance.getText(SettingKey.StringFunctions);
    // A configured list replaces the default entirely. Each entry is trimmed and upper-cased, and
    // the entries are rejoined with commas without spaces, so " left , substring" becomes
    // LEFT,SUBSTRING.
    if (!FileUtil.isNullOrEmpty(userFunctions))
    {
      StringBuilder output = new StringBuilder();
      String[] parts = FileUtil.split(userFunctions, ",");
      for (String current : parts)
      {
        current = current.trim();
        if (output.length() > 0)
          output.append(",");

        output.append(current.toUpperCase());
      }

      return output.toString();
    }

    // Return the default list.
    return "ASCII,CHAR,CONCAT,LEFT,LTRIM,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING";
  }

  /**
   * Returns a list of custom numeric functions as a comma-separated list.
   * 
   * @return A list of custom numeric functions as a comma-separated list.
   */
  private static String getNumericFunctions()
  {
    // Read the user-defined functions.
    String userFunctions = Settings.instance.getText(SettingKey.NumericFunctions);
    // Same trimming, upper-casing and joining as getStringFunctions, applied to the
    // NumericFunctions setting.
    if (!FileUtil.isNullOrEmpty(userFunctions))
    {
      StringBuilder output = new StringBuilder();
      String[] parts = FileUtil.split(userFunctions, ",");
      for (String current : parts)
      {
        current = current.trim();
        if (output.length() > 0)
          output.append(",");

        output.append(current.toUpperCase());
      }

      return output.toString();
    }

    // Return the default list.
    return "ABS,ACOS,ASIN,ATAN,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN";
  }

  /**
   * Returns a list of custom time and date functions as a comma-separated list.
   * 
   * @return A list of custom time and date functions as a comma-separated list.
   */
  private static String getTimeDateFunctions()
  {
    // Read the user-defined functions.
    String userFunctions = Settings.instance.getText(SettingKey.TimeDateFunctions);
    // Same trimming, upper-casing and joining as getStringFunctions, applied to the
    // TimeDateFunctions setting.
    if (!FileUtil.isNullOrEmpty(userFunctions))
    {
      StringBuilder output = new StringBuilder();
      String[] parts = FileUtil.split(userFunctions, ",");
      for (String current : parts)
      {
        current = current.trim();
        if (output.length() > 0)
          output.append(",");

        output.append(current.toUpperCase());
      }

      return output.toString();
    }

    // Return the default list.
    return "CURRENT_DATE,CURRENT_TIMESTAMP,MONTH,YEAR";
  }

  /**
   * Uses the upper-case NAME and VALUE keys declared for sys_sqlinfo.
   */
  private static ColumnInfo makeUpperNameRow(String name, String value) throws SchemaException
  {
    // Return the NAME/VALUE row.
    ColumnInfo current = ColumnInfoFactory.create();
    current.set("NAME", name);
    current.set("VALUE", value);
    return current;
  }

  /**
   * Uses the mixed-case Name and Value keys declared for sys_options and matched by
   * getPropertyValue.
   */
  private static ColumnInfo makePropertyRow(String name, String value) throws SchemaException
  {
    // Return the Name/Value row.
    ColumnInfo current = ColumnInfoFactory.create();
    current.set("Name", name);
    current.set("Value", value);
    return current;
  }

  /**
   * Returns whether the named capability is supported.
   * 
   * @param capability The name of a provider-level capability.
   * @return True if the capability is supported.
   */
  private boolean hasCapability(String capability)
  {
    // Delegates to the connection's feature check, so it throws NullPointerException when the
    // handler holds no JobContext.
    return connection.supportsFeature(capability);
  }

  /**
   * Returns a list of SQL capabilities for this connector.
   *
   * @return A list of SQL capabilities for this connector.
   */
  private static String getSqlCapabilities()
  {
    return CsvProviderInfo.getSqlCapabilities();
  }

  /**
   * The item's own IsUpdateable property overrides the default; without it, views default to false
   * and everything else to true. An explicit defaultType takes precedence over the item's type, so
   * getViewRows, which passes VIEW, makes every view default to false whatever type it is listed
   * with.
   */
  private static String isUpdateable(TableItem table, String defaultType)  throws SchemaException
  {
    // Get the table type.
    if (FileUtil.isNullOrEmpty(defaultType))
      defaultType = table.getType();

    // Get the default based on the table type.
    boolean defaultUpdateable;
    if (FileUtil.equalsIgnoreCase("VIEW", defaultType))
      defaultUpdateable = false;
    else
      defaultUpdateable = true;

    // Return the IsUpdateable value.
    return (FileUtil.toBoolean(table.getProperty("IsUpdateable"), defaultUpdateable)) ? "true" : "false";
  }

  private static String[] getSupportedOperators()
  {
    return CsvProviderInfo.getSupportedOperators();
  } 

  /**
   * Returns the name of a foreign key constraint.
   * 
   * @param targetColumn The foreign key column.
   * @param primaryKeyCatalogName The primary key catalog name.
   * @param primaryKeySchemaName The primary key schema name.
   * @param primaryKeyTableName The primary key table name.
   * @param primaryKeyColumnName The primary key column name.
   * @return The name of a foreign key constraint.
   */
  private static String buildForeignKeyName(ColumnMeta targetColumn, String primaryKeyCatalogName, String primaryKeySchemaName, String primaryKeyTableName, String primaryKeyColumnName)
  {
    // Catalog and schema parts are inserted only when the matching multi-catalog or multi-schema
    // setting is on and the part is non-empty. Example with multi-schema on: column CustomerId of
    // dbo.Orders referencing dbo.Customers.Id gives FK_dbo_Orders_CustomerId_REF_dbo_Customers_Id.
    StringBuilder foreignKeyName = new StringBuilder();
    foreignKeyName.append("FK");
    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleCatalogs, false) && !FileUtil.isNullOrEmpty(targetColumn.getCatalog()))
      foreignKeyName.append("_").append(targetColumn.getCatalog());

    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleSchemas, false) && !FileUtil.isNullOrEmpty(targetColumn.getSchema()))
      foreignKeyName.append("_").append(targetColumn.getSchema());

    foreignKeyName.append("_").append(targetColumn.getTableName());
    foreignKeyName.append("_").append(targetColumn.getColumnName());
    foreignKeyName.append("_REF");
    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleCatalogs, false) && !FileUtil.isNullOrEmpty(primaryKeyCatalogName))
      foreignKeyName.append("_").append(primaryKeyCatalogName);

    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleSchemas, false) && !FileUtil.isNullOrEmpty(primaryKeySchemaName))
      foreignKeyName.append("_").append(primaryKeySchemaName);

    foreignKeyName.append("_").append(primaryKeyTableName);
    foreignKeyName.append("_").append(primaryKeyColumnName);
    return foreignKeyName.toString();
  }

  /**
   * Returns the name of a primary key constraint.
   * 
   * @param primaryKeyCatalogName The primary key catalog name.
   * @param primaryKeySchemaName The primary key schema name.
   * @param primaryKeyTableName The primary key table name.
   * @param primaryKeyColumnName The primary key column name.
   * @return The name of a primary key constraint.
   */
  private static String buildPrimaryKeyName(String primaryKeyCatalogName, String primaryKeySchemaName, String primaryKeyTableName, String primaryKeyColumnName)
  {
    // With the multi-catalog and multi-schema settings off, only the table and column are used,
    // so Customers and Id give PK_Customers_Id.
    StringBuilder foreignKeyName = new StringBuilder();
    foreignKeyName.append("PK");
    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleCatalogs, false) && !FileUtil.isNullOrEmpty(primaryKeyCatalogName))
      foreignKeyName.append("_").append(primaryKeyCatalogName);

    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleSchemas, false) && !FileUtil.isNullOrEmpty(primaryKeySchemaName))
      foreignKeyName.append("_").append(primaryKeySchemaName);

    // A null table or column name is appended as the text null, because StringBuilder.append
    // writes null references that way.
    foreignKeyName.append("_").append(primaryKeyTableName);
    foreignKeyName.append("_").append(primaryKeyColumnName);
    return foreignKeyName.toString();
  }

  private static List<ColumnMapping> mergeCustomizedEntries() throws SchemaException
  {
    // Loads both mapping lists if needed, then returns the table mappings followed by each view
    // mapping whose name, ignoring case, is not already present. Example: tables Owner and Size
    // plus views OWNER and Query give Owner, Size, Query.
    loadCustomizedTables();
    loadCustomizedViews();

    List<ColumnMapping> output = new ArrayList<ColumnMapping>();
    for (ColumnMapping table : customizedTables)
      output.add(table);

    // If it is not already there, add it to the list of mappings.
    for (ColumnMapping view : customizedViews)
    {
      boolean found = false;
      for (ColumnMapping foundMapping : output)
      {
        if (foundMapping.hasSameName(view))
        {
          found = true;
          break;
        }
      }

      if (!found)
        output.add(view);
    }

    return output;
  }

  private static void loadCustomizedTables() throws SchemaException
  {
    // The list is loaded only once; the empty list produced by an absent setting also counts as
    // loaded, so the setting is not read again.
    if (customizedTables == null)
      customizedTables = loadCustomizedColumns(SettingKey.CustomizedSysTables);
  }

  private static void loadCustomizedViews() throws SchemaException
  {
    if (customizedViews == null)
      customizedViews = loadCustomizedColumns(SettingKey.CustomizedSysViews);
  }

  /**
   * Same load-once rule, applied to the table-column mappings used by sys_tablecolumns.
   */
  private static void loadCustomizedTableColumns() throws SchemaException
  {
    if (tableColumnMappings == null)
      tableColumnMappings = loadCustomizedColumns(SettingKey.CustomizedSysTableColumns);
  }

  /**
   * Same load-once rule, applied to the view-column mappings used by sys_viewcolumns.
   */
  private static void loadCustomizedViewColumns() throws SchemaException
  {
    if (viewColumnMappings == null)
      viewColumnMappings = loadCustomizedColumns(SettingKey.CustomizedSysViewColumns);
  }

  private String getInputValue(ParsedQuery statement, String columnName, QueryRequest request) throws Exception
  {
    // Used for inputs compared by value, such as CatalogName, IsKey and the procedure names, with
    // LIKE handling turned off.
    return this.lookupInputValue(statement, columnName, request, false);
  }

  private String lookupInputValue(ParsedQuery statement, String columnName, QueryRequest request, boolean treatAsLike) throws Exception
  {
    // Search for a match on the provider or consumer name.
    String providerName = columnName;
    String consumerName = columnName;
    for (Column column : statement.getColumns())
    {
      if (columnName.equalsIgnoreCase(column.getConsumerName()) || columnName.equalsIgnoreCase(column.getProviderName()))
      {
        providerName = column.getProviderName();
        consumerName = column.getConsumerName();
        break;
      }
    }

    // If no value is found under the provider name, try the consumer name.
    String output = this.resolveInputValue(statement, providerName, request, treatAsLike);
    if (output == null && !providerName.equalsIgnoreCase(consumerName))
      output = this.resolveInputValue(statement, consumerName, request, treatAsLike);

    return output;
  }

  private String resolveInputValue(ParsedQuery statement, String columnName, QueryRequest request, boolean treatAsLike) throws Exception
  {
    // Find the value the column is compared with in the WHERE clause.
    Expression value = ParameterLookup.findValue(statement.getWhere(), columnName, treatAsLike);
    if (value == null)
      return null;

    // If the column value is a parameter, read the value.
    if (ReferenceParser.isParameter(value))
    {
      // Get the parameter value.
      ParameterValue parameter = ParameterLookup.getParameter(request, ((ParameterNode)value).getIndex());
      if (parameter == null)
        throw HttpErrors.create(400, Messages.format("Parameter {0} was not found in the parameter collection.", new Object[]{((ParameterNode)value).getName()}));

      return parameter.getValue();
    }

    // The column value is a literal.
    Value literal = value.getValue();
    if (literal.getType() == ValueType.NULL)
      return null;

    return literal.asString(null);
  }
}
