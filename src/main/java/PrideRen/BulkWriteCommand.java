package PrideRen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Writes the rows affected by a query to a row sink.
 * <p>
 * Reads "URI", "connection", "query" and "queryid" from the step context, and
 * optionally "PartSize", "CustomBulkRows", "HideRowNumber" and "table".
 * </p>
 */
public class BulkWriteCommand implements StepInterface {

    /**
     * Keyed by "connectionId:queryId". True means the table schema lookup failed, so columns come
     * from the query instead. The map is static, shared by all instances and guarded by cacheLock.
     */
    private static final Hashtable<String, Boolean> schemaLookupFailed = new Hashtable<>();
    private static final Object cacheLock = new Object();
    public static final String PART_SIZE = "PartSize";
    public static final String INPUT_STREAM_URI = "InputStreamURI";
    public static final String OUTPUT_STREAM_URI = "OutputStreamURI";
    public static final String GENERATE_KEY = "GenerateKey";
    public static final String CUSTOM_BULK_ROWS = "CustomBulkRows";
    public static final String HIDE_ROW_NUMBER = "HideRowNumber";
    protected SqlStatement query;
    private ColumnInfo[] rows = null;
    private String keyName = null;
    private RowSink sink;
    private JobContext connection;
    private String primaryKey;
    private ColumnDefinition[] columns = null;
    /**
     * Must be set before execute, which passes it to the sink straight after opening it.
     */
    private int[] columnIndexes = null;
    /**
     * Passed as the fallback to parseInt when PartSize is read.
     */
    private int partSize = -1;
    private KeyedRows customRows;
    private boolean hideRowNumber = false;

    /**
     * Prepares the sink and writes the rows for an insert, update or delete
     * query.
     *
     * @param context Any objects and configuration relevant to the current
     * operation.
     * @throws SchemaException The provided information is incorrect in some way
     * and causes an exception.
     */
    @Override
    public void execute( StepContext context ) throws SchemaException {
        sink = Settings.openSink(context.getParameter("URI"));
        sink.setColumnIndexes(columnIndexes);
        connection = (JobContext)context.getObject("connection");
        sink.setConnection(connection);
        partSize = FileUtil.toInt(context.getParameter(PART_SIZE), partSize);
        customRows = (KeyedRows)context.getObject(CUSTOM_BULK_ROWS);
        this.hideRowNumber = FileUtil.toBoolean(context.getParameter(HIDE_ROW_NUMBER), false);
        // A query object in the context takes precedence over the query string.
        Object queryOrString = context.getObject("query");
        if(queryOrString != null) {
            query = (SqlStatement)queryOrString;
        } else {
            query = SqlStatement.parse(context.getParameter("query"));
        }
        ParsedQuery q = query.getQuery();

        // Per connection and query id; true once the table schema lookup has failed
        String cacheKey = connection.getId() + ":" + FileUtil.defaultIfEmpty(context.getParameter("queryid"), "0");
        synchronized(cacheLock) {
            try {
                // The first run for a key tries the table schema. After a failure, later runs
                // build columns from the query until invalidateCache removes the key.
                if(!schemaLookupFailed.containsKey(cacheKey)) {
                    schemaLookupFailed.put(cacheKey, false);
                }
                if(!schemaLookupFailed.get(cacheKey)) {
                    columns = QuerySupport.getTableSchema(context, q.getTableName()).getColumns();
                } else {
                    columns = createColumns(q.getColumns());
                }
            } catch(SchemaException ex) {
                columns = createColumns(q.getColumns());
                schemaLookupFailed.put(cacheKey, true);
            }
        }
        ColumnInfo sinkOptions = context.newParameters();
        FileUtil.copySettings(context.getParameters(), sinkOptions, false);
        // HDR is rewritten as "true" or "false" and defaults to true.
        sinkOptions.set("HDR", FileUtil.toBoolean(sinkOptions.get("HDR"), true) + "");
        // Non-insert queries read from the table's stream. Inserts write to it, and other queries
        // write to a "<table>_target" stream unless an output URI is given.
        if(query.getType() != StatementType.INSERT && FileUtil.isNullOrEmpty(sinkOptions.get(INPUT_STREAM_URI))) {
            sinkOptions.set(INPUT_STREAM_URI, QuerySupport.streamUri(q.getTableName()));
        }
        if(query.getType() == StatementType.INSERT) {
            if(FileUtil.isNullOrEmpty(sinkOptions.get(OUTPUT_STREAM_URI))) {
                sinkOptions.set(OUTPUT_STREAM_URI, QuerySupport
                        .streamUri(q.getTableName()));
            }
        } else {
            if(FileUtil.isNullOrEmpty(sinkOptions.get(OUTPUT_STREAM_URI))) {
                sinkOptions.set(OUTPUT_STREAM_URI, QuerySupport
                        .streamUri(q.getTableName() + "_target"));
            }
        }

        // Needs sink, query and columns already set, because it configures the sink and resolves
        // the rows and key.
        try {
            this.prepareWrite(context, sinkOptions);
            if(q instanceof InsertQuery) {
                writeRows();
            } else if(q instanceof UpdateQuery) {
                writeRowsWithValues();
            } else if(q instanceof DeleteQuery) {
                writeKeys();
            } else {
                throw new SchemaException("300", "Support for `" + QuerySupport.typeName(query.getType()) + "` is unavailable.");
            }
        } catch(IOException ioex) {
            throw new SchemaException("300", "An Input/Output exception has happened : " + FileUtil.getErrorMessage(ioex));
        } finally {
            sink.close();
        }
        reportSuccess(context, keyName, connection, rows);
    }

    /**
     * The prefix is a connection id. Appending ":" keeps prefix "1" from matching keys that start
     * with "12:".
     */
    public static void invalidateCache( String prefix ) {
        synchronized(cacheLock) {
            Enumeration<String> keys = schemaLookupFailed.keys();
            while(keys.hasMoreElements()) {
                String key = keys.nextElement();
                if(key.startsWith(prefix + ":")) {
                    schemaLookupFailed.remove(key);
                }
            }
        }
    }

    private ColumnDefinition[] createColumns( List<Column> qCols ) {
        ColumnDefinition[] qualCols = new ColumnDefinition[qCols.size()];
        for(int i = 0; i < qCols.size(); i++) {
            Column sqlCol = qCols.get(i);
            int nativeType = sqlCol.getDataType().getCode();
            String name = sqlCol.getName();
            String udtName = sqlCol.getTypeName();
            qualCols[i] = new ColumnDefinition(name, udtName, nativeType, 2000);
        }
        return qualCols;
    }

    /**
     * Determines the keys of the objects that are going to be modified.
     *
     * @param context Any objects and configuration relevant to the current
     * operation.
     * @param sinkOptions The options passed to the sink.
     * @throws SchemaException The provided information is incorrect in some way
     * and causes an exception.
     */
    public void prepareWrite( StepContext context, ColumnInfo sinkOptions ) throws SchemaException {
        sink.configure(sinkOptions);
        ParsedQuery q = query.getQuery();
        keyName = QuerySupport.outputKeyName(q);

        try {
            resolveRows(context, q);
        } catch(Exception ex) {
            throw new SchemaException("500", "Could not get the Keys of the rows which will be modified.");
        }
    }

    private void resolveRows( StepContext context, ParsedQuery q ) throws Exception {

        // Provide the rows that are specified - the step could be used to provide them from a different query
        rows = customRows != null ? customRows.rows : connection.getResultStore().getRows().get(keyName);
        // Inserts need no key. Updates and deletes need the schema's primary key, and
        // findPrimaryKey throws when there is none, which prepareWrite reports as error 500.
        if(rows.length > 0) {
            if(q instanceof InsertQuery) {
                return;
            }
            // Determine the primary key column of the table
            primaryKey = findPrimaryKey(context.getParameter("table"));
            return;
        }
        Expression condition = q.getWhere();
        // A non-insert query with no condition leaves the empty row array in place, so nothing is
        // written.
        if(condition == null && query.getType() != StatementType.INSERT) {
            return;
        }
        // Create a default object to provide at least the Primary Key of the type
        ColumnInfo defaultInfo = context.newParameters();
        if(condition != null) {
            // The condition must be a comparison. Any other kind fails the cast and surfaces as
            // error 500.
            Expression vexp = ((ComparisonCriteria)condition).getLeft();
            Expression cexp = ((ComparisonCriteria)condition).getRight();
            // A comparison of two literals names no key column, so no default row is built.
            if(vexp instanceof LiteralExpression && cexp instanceof LiteralExpression) {
                return;
            }
            // Swaps sides so the column ends up in cexp. Both "Id = 5" and "5 = Id" give key Id
            // with value "5".
            if(vexp instanceof ColumnReference) {
                Expression tmp = vexp;
                vexp = cexp;
                cexp = tmp;
            }
            String keyname = ((ColumnReference)cexp).getName();
            primaryKey = keyname;
            defaultInfo.set(keyname, vexp.getValue().asString(""));
        }
        List<Column> setvalues = q.getColumns();
        // Values assigned by the query are copied into the synthetic row alongside the key.
        if(setvalues != null && setvalues.size() > 0) {
            for(Column column : setvalues) {
                if(column.getExpression() != null) {
                    defaultInfo.set(column.getName(), column.getExpression().getValue().asString(""));
                }
            }
        }
        // A single synthetic row stands in for the missing result rows.
        rows = new ColumnInfo[] { defaultInfo };
    }

    private String findPrimaryKey( String tableName ) throws SchemaException {
        // The first primary key column in schema order wins. The table name is used only in the
        // message.
        for(ColumnDefinition column : columns) {
            if(column.isPrimaryKey()) {
                return column.getName();
            }
        }
        throw new SchemaException("500", "Could not find a Primary Key in table `" + tableName + "`." );
    }

    /**
     * Finishes the bulk write operation.
     *
     * @param context Any objects and configuration relevant to the current
     * operation.
     * @throws SchemaException The provided information is incorrect in some way
     * and causes an exception.
     */
    public void finish( StepContext context ) throws SchemaException {
        sink.finish();
    }

    private void writeRows() throws SchemaException {
        ArrayList<String> cols = collectColumnNames();
        for(ColumnInfo row : rows) {
            ArrayList<String> values = collectRowValues(row);
            sink.writeRow(cols, values);
        }
    }

    private void writeKeys() throws SchemaException, IOException {
        ArrayList<String> keys = collectKeys();
        sink.writeKeys(keys);
    }

    private void writeRowsWithValues() throws SchemaException, IOException {
        ArrayList<String> keys = collectKeys();
        HashMap<String, String> values = collectValues();
        sink.writeValues(keys, values);
    }

    private ArrayList<String> collectKeys() throws SchemaException {
        ArrayList<String> keys = new ArrayList<>();
        for(ColumnInfo ci : rows) {
            keys.add(ci.get(primaryKey));
        }
        return keys;
    }

    private HashMap<String, String> collectValues() throws SchemaException {
        HashMap<String, String> valueList = new HashMap<>();
        for(ColumnInfo row : rows) {
            // Values from all rows are merged into one map, so a later row overwrites earlier
            // values for the same column.
            for(String key : row.getNames("*")) {
                valueList.put(key, row.get(key));
            }
        }
        return valueList;
    }

    private ArrayList<String> collectColumnNames() throws SchemaException {
        ArrayList<String> names = new ArrayList<>();
        for(ColumnDefinition column : columns) {
            // Must filter exactly as collectRowValues does, or names and values in a written row
            // would not line up.
            if(!hideRowNumber || !FileUtil.equalsIgnoreCase(column.getName(), "RowNumber")) {
                names.add(column.getName());
            }
        }
        return names;
    }

    private ArrayList<String> collectRowValues( ColumnInfo row ) throws SchemaException {
        ArrayList<String> values = new ArrayList<>();
        for(ColumnDefinition column : columns) {
            if(!hideRowNumber
                    || !FileUtil.equalsIgnoreCase(column.getName(), "RowNumber")) {
                String res = row.get(column.getName());
                // A missing column value is written as an empty string.
                values.add(res == null ? "" : res);
            }
        }
        return values;
    }

    /**
     * Marks the given rows as successful and publishes them under the given
     * key.
     *
     * @param context Any objects and configuration relevant to the current
     * operation.
     * @param key The name under which the rows are published; nothing is
     * reported when it is empty.
     * @param connection The connection whose result store receives the rows.
     * @param rows The rows of entries that will be reported.
     * @throws SchemaException The provided information is incorrect in some way
     * and causes an exception.
     */
    public static void reportSuccess( StepContext context, String key, JobContext connection, ColumnInfo[] rows ) throws SchemaException {
        // With an empty key nothing is reported, and the rows are not marked.
        if(FileUtil.isNullOrEmpty(key)) {
            return;
        }
        Vector rv = new Vector();
        for(ColumnInfo row : rows) {
            // Marks the given rows themselves, not copies.
            row.set("Success", "true");
            rv.add(row);
        }
        if(rv.size() > 0) {
            QuerySupport.publishRows(null, connection.getResultStore(), rv, context, key);
        }
    }

    public void setColumnIndexes( int[] columnIndexes ) {
        this.columnIndexes = columnIndexes;
    }

    @Override
    public String getDescription() {
        return null;
    }

    public static class KeyedRows {

        public String tableName;
        public ColumnInfo[] rows;
    }

}
