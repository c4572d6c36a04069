/*
 * Keeps tables in memory and answers SQL against them, while metadata, transaction and
 * one-argument execute calls go to a chained provider when one is set. The three-argument execute
 * reads the statement kind. A select filters a table's rows by a simple WHERE and plans them into
 * a RowCursor. An update stores one row into a table it creates on demand, and create or drop
 * table add or remove TableCache entries. These cache paths run under one static lock shared by
 * every instance, though each instance owns its own cache.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class CachedTableProvider implements DataProvider {
    public static final String LAST_RESULT_INFO = "LastResultInfo";
    public static final String SUCCESS = "Success";
    public static final String ERROR_STATUS_CODE = "ErrorStatusCode";
    public static final String ERROR_MESSAGE = "ErrorMessage";
    public static final String ERROR_DESCRIPTION = "ErrorDescription";
    public static final String INSERT_SUFFIX = "@INSERT";
    public static final String UPDATE_SUFFIX = "@UPDATE";
    public static final String DELETE_SUFFIX = "@DELETE";
    public static final String UPSERT_SUFFIX = "@UPSERT";
    public static final int DEFAULT_ERROR_CODE = -100;

    /**
     * Static, so all instances serialize on this one monitor even though each holds its own
     * TableCache; Java monitors are reentrant, so nested blocks such as createTable calling
     * cacheTable do not block.
     */
    private static Object LOCK = new Object();

    private JobContext context;
    /**
     * May be null; each delegating method checks it and then returns an empty array, zero, true or
     * null, or does nothing.
     */
    private DataProvider next;

    private TableCache cache;

    public CachedTableProvider(Config context, DataProvider next) {
        // The cast requires a JobContext; any other Config fails here with a ClassCastException,
        // and setContext applies the same cast.
        this.context = (JobContext)context;
        this.next = next;
        cache = new TableCache();
    }

    @Override
    public ConnectionConfig getConnection() {
        return context.getConnectionInfo();
    }

    public void setContext(Config context) {
        this.context = (JobContext)context;
    }

    @Override
    public boolean isAvailable() throws Exception {
        if (next != null) {
            return next.isAvailable();
        }
        return true;
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws Exception {
        if (next != null) {
            next.setAutoCommit(autoCommit);
        }
    }

    @Override
    public void beginTransaction() throws Exception {
        if (next != null) {
            next.beginTransaction();
        }
    }

    @Override
    public void commit() throws Exception {
        if (next != null) {
            next.commit();
        }
    }

    @Override
    public void rollback() throws Exception {
        if (next != null) {
            next.rollback();
        }
    }

    @Override
    public int getStatus() throws Exception {
        if (next != null) {
            return next.getStatus();
        }
        return 0;
    }

    @Override
    public void setIsolation(int isolation) throws Exception {
        if (next != null) {
            next.setIsolation(isolation);
        }
    }

    /**
     * Does nothing: the cached tables stay in place and the chained provider is not closed by this
     * call.
     */
    @Override
    public void close() throws Exception {
    }

    @Override
    public String[] getTableNames() throws Exception {
        if (next != null) {
            return next.getTableNames();
        }
        return new String[0];
    }

    @Override
    public SchemaEntry[] getSchemas(String catalog) throws Exception {
        if (next != null) {
            return next.getSchemas(catalog);
        }
        return new SchemaEntry[0];
    }

    @Override
    public TableItem[] getTables(String catalog, String schema, String table) throws Exception {
        if (next != null) {
            return next.getTables(catalog, schema, table);
        }
        return new TableItem[0];
    }

    @Override
    public TableItem[] getViews(String catalog, String schema, String view) throws Exception {
        if (next != null) {
            return next.getViews(catalog, schema, view);
        }
        return new TableItem[0];
    }

    @Override
    public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
        // Columns come from the cache, not the chained provider; findTable is called with create
        // false, so asking about an unknown table adds nothing and yields an empty array.
        synchronized (LOCK) {
            CachedTable t = this.findTable(new QualifiedName(catalog, schema, table), false);
            if (t == null) {
                return new ColumnMeta[0];
            }
            return t.getColumnDefs();
        }
    }

    @Override
    public PrimaryKey[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
        if (next != null) {
            return next.getPrimaryKeys(catalog, schema, table);
        }
        return new PrimaryKey[0];
    }

    @Override
    public ProcedureColumnItem[] getProcedureColumns(String catalog, String schema, String procedure) throws Exception {
        if (next != null) {
            return next.getProcedureColumns(catalog, schema, procedure);
        }
        return new ProcedureColumnItem[0];
    }

    @Override
    public Privilege[] getPrivileges(String catalog, String schema, String table) throws Exception {
        if (next != null) {
            return next.getPrivileges(catalog, schema, table);
        }
        return new Privilege[0];
    }

    @Override
    public RowSet execute(SqlCommand command) throws Exception {
        // This one-argument form never touches the cache; without a chained provider it returns
        // null.
        if (next != null) {
            return next.execute(command);
        }
        return null;
    }

    @Override
    public RowSet execute(SqlCommand command, QueryRequest query, int arraySize) throws Exception {
        // This form ignores query and arraySize and never consults the chained provider; the
        // checks run in order, so a statement carrying a select is treated as a select whatever
        // else is set.
        SqlStatement sql = command.getStatement();
        int rowsAffected = 0;

        if (sql.getSelect() != null) {
            return select(sql);
        } else if (sql.getUpdate() != null) {
            rowsAffected = this.update(sql.getUpdate());
        } else if (sql.getDropTable() != null) {
            DropTableRequest drop = sql.getDropTable();
            this.dropTable(drop);
        } else if (sql.getCreateTable() != null) {
            CreateTableRequest create = sql.getCreateTable();
            this.createTable(create);
        }

        // Only an update counts rows; create, drop and a statement of none of the four kinds all
        // report 0 rows affected.
        return updateResult(rowsAffected);
    }

    @Override
    public void begin() throws Exception {
    }

    @Override
    public void reset() throws Exception {
    }

    @Override
    public void flush() throws Exception {
    }

    @Override
    public DataProvider getNext() throws Exception {
        return next;
    }

    public void clear() {
        cache.clear();
    }

    /**
     * Returns the table's rows as an array, or an empty array when no table matches; the cast
     * relies on the list holding only ColumnInfo objects.
     */
    public ColumnInfo[] getRows(QualifiedName table) throws Exception {
        CachedTable t = this.findTable(table, false);
        if (t != null) {
            List list = t.getRows();
            return (ColumnInfo[])list.toArray(new ColumnInfo[list.size()]);
        }
        return new ColumnInfo[0];
    }

    private static String normalizeName(String value) {
        if (!FileUtil.isNullOrEmpty(value)) {
            value = NameUtil.normalize(value);
        }

        return value;
    }

    /**
     * Called from inside createTable's locked block; the monitor is reentrant, so taking it again
     * here does not block.
     */
    private void cacheTable(CachedTable table) throws Exception {
        synchronized (LOCK) {
            cache.add(table);
        }
    }

    /**
     * Creates a new virtual table of the given name, with the columns given.
     */
    private void createTable(CreateTableRequest create) throws Exception {
        QualifiedName tn = create.getTable();

        // create table description in cache
        List cols = new ArrayList();
        // Ordinals follow definition order from 0, so CREATE TABLE t (id, name) gives id ordinal 0
        // and name ordinal 1; catalog and schema of each column stay null.
        int ordinal = 0;
        for (ColumnDefinition def : create.getDefinitions()) {
            ColumnMeta col = new ColumnMeta(null, null, tn.getTable(), def.getName(), def.getDataType(), def.getSize(), ordinal++);
            cols.add(col);
        }
        // Built before the lock is taken, and discarded if an entry already exists.
        CachedTable table = new CachedTable(tn, cols, new ArrayList());
        // The check and the add share the lock, so two creates of one table add one entry.
        synchronized (LOCK) {
            // If the table exists, fail, or with "if not exists" keep the table as it is
            if (this.cache.contains(tn)) {
                // contains falls back to a match on the table name alone, so creating s2.orders
                // fails when s1.orders is cached, unless IF NOT EXISTS is given.
                if (! create.isIfNotExists()) {
                    throw ExceptionFactory.create("ExecuteException", "The table [{0}] already exists.", new Object[] {tn.getTable()});
                }
                return;
            }
            this.cacheTable(table);
        }
    }

    /**
     * Drops a virtual table.
     */
    private void dropTable(DropTableRequest drop) throws Exception {
        QualifiedName tn = drop.getTable();

        // Removal prefers a full catalog, schema and table match and otherwise drops the first
        // entry with the same table name.
        synchronized (LOCK) {
            // remove table in cache, ignoring if it does not exist
            if (this.cache.contains(tn)) {
                this.cache.remove(tn);
            }
        }
    }

    /**
     * Only the lookup of rows and column definitions runs under the lock; filtering, planning and
     * cursor creation follow after it is released. A missing table leaves an empty row list and
     * empty column definitions, so the cursor is built over an empty list.
     */
    private RowSet select(SqlStatement sql) throws Exception {
        SelectStatement statement = sql.getSelect();
        String qualifiedName = statement.getTableName();

        // column metadata
        List infoList = new ArrayList();
        ColumnMeta[] defs = null;

        synchronized (LOCK) {
            // retrieve cached table refs
            CachedTable table = this.findTable(statement.getTable(), false);

            if (table != null) {
                // get all column information for this table
                infoList = table.getRows();
                defs = table.getColumnDefs();
            }
        }
        if (defs == null) defs = new ColumnMeta[0];

        // filter on WHERE clause
        infoList = this.filter(infoList, statement.getWhere());

        // plan the query against the cached table
        Hashtable tables = new Hashtable();
        // The planner sees a single table, keyed by the lower-cased name from getTableName and
        // described by the cached column definitions.
        tables.put(qualifiedName.toLowerCase(), new TableMeta(defs));
        ColumnSet planner = new ColumnSet(context);
        // Columns are resolved against this map before Rewriter rewrites the statement, and the
        // TableInfo is attached to the rewritten select, which is what the cursor receives.
        planner.resolve(sql, tables);
        SqlStatement rewritten = Rewriter.rewrite(sql, tables, null);

        TableInfo info = new TableInfo(context, planner, null, null, statement.getTableName(), tables);
        rewritten.getSelect().setTableInfo(info);

        // return the matching records of the queried table
        return new RowCursor(infoList, rewritten.getSelect(), this.context, null);
    }

    /**
     * Always reports 1 row affected; the update's WHERE clause is not read, and the SET columns
     * form one row stored with its column names on the named table.
     */
    private int update(UpdateQuery update) throws Exception {
        // Read on each call, so a change to the setting affects the next update.
        boolean vectorBatch = Settings.instance.getBoolean(SettingKey.UseVectorItemsInBatch, false);

        // construct a new table row - if vector batching is enabled, the values
        // are kept in a vector indexed by column name
        ColumnInfo row = ColumnInfoFactory.create();
        List columnNames = new ArrayList();
        // In ordinal mode names stay as written and map to their position: for SET a = 1, b = NULL
        // the map is {a:0, b:1} and the vector holds a's text at 0 and null at 1. A repeated name
        // maps to its last position while both values stay in the vector.
        if (vectorBatch) {
            row.setOrdinalAccess(true);

            HashMap indexMap = new HashMap();
            Vector values = new Vector();

            int i = 0;
            for (Column column : update.getColumns()) {
                Value v = column.getExpression().getValue();
                String columnName = column.getName();

                columnNames.add(columnName);
                indexMap.put(columnName, i++);

                // set value
                if (ValueType.NULL == v.getType()) {
                    values.add(null);
                } else {
                    values.add(v.asString(null));
                }
            }

            row.setOrdinals(indexMap);
            row.setValues(values);
        } else {
            for (Column column : update.getColumns()) {
                Value v = column.getExpression().getValue();
                String columnName = column.getName();
                // Formatted with the same formatName call that matches uses, so a WHERE on this
                // column looks up the same key.
                columnName = StringUtil.formatName(columnName, true);

                // set value
                if (ValueType.NULL == v.getType()) {
                    // A NULL value is recorded as a marker key "null:" plus the column name, set
                    // to "true", and nothing is stored under the column name itself.
                    row.set("null:" + columnName, "true");
                } else {
                    row.set(columnName, v.asString(null));
                }
                columnNames.add(columnName);
            }
        }

        synchronized (LOCK) {
            // ensure table exists
            CachedTable table = this.findTable(update.getTable(), true);
            // set the column names and data
            table.setColumnNames(columnNames);
            table.setRow(row);
        }
        return 1;
    }

    /**
     * contains and find each scan the list, first for a full catalog, schema and table match, then
     * by table name alone. With create set, a missing table is added with null column definitions
     * and an empty row list; update relies on this to write to tables never created.
     */
    private CachedTable findTable(QualifiedName name, boolean create) throws Exception {
        // locate table, creating it if required
        CachedTable t = null;
        if (! cache.contains(name)) {
            if (! create) return null;

            t = new CachedTable(name, null, new ArrayList());
            cache.add(t);
        } else {
            t = cache.find(name);
        }
        return t;
    }

    private UpdateResult updateResult(int rowsAffected) throws Exception {
        return new UpdateResult(rowsAffected);
    }

    /**
     * Filters the contents of the table on the expression.
     */
    private List<ColumnInfo> filter(List<ColumnInfo> infoList, Expression where) throws SchemaException {
        // Builds a new list of the rows for which matches holds; a null WHERE matches every row,
        // so all rows are copied.
        List<ColumnInfo> result = new ArrayList<ColumnInfo>();
        for (ColumnInfo info : infoList) {
            if (matches(info, where)) {
                result.add(info);
            }
        }
        return result;
    }

    private boolean matches(ColumnInfo row, Expression where) throws SchemaException {
        // Walks the expression tree recursively; AND and OR short-circuit like Java's && and ||. A
        // compound expression with any other operator falls through both branches to the exception
        // below.
        if (where instanceof CompoundCriteria) {

            CompoundCriteria expr = (CompoundCriteria)where;
            if (expr.getOperator() == LogicalOperator.And) {
                // match both
                return matches(row, expr.getLeft()) && matches(row, expr.getRight());
            } else if (expr.getOperator() == LogicalOperator.Or) {
                // match either
                return matches(row, expr.getLeft()) || matches(row, expr.getRight());
            }
        } else if (where instanceof ComparisonCriteria) {
            ComparisonCriteria expr = (ComparisonCriteria)where;

            // Only a column compared with a value, by = or IS, is supported.
            if (!(expr.getLeft() instanceof ColumnReference) || (expr.getRight() instanceof ColumnReference)
                    || expr.getOperator() != ComparisonOperator.EQUAL && expr.getOperator() != ComparisonOperator.IS) {
                throw ExceptionFactory.create("", "This query expression is not supported.", new Object[0]);
            }

            // A missing right side leaves rightValue null, so = NULL and IS NULL both select rows
            // whose column value is null.
            String rightValue = null;
            try {
                rightValue = (expr.getRight() == null) ? null : expr.getRight().getValue().asString(null);
            } catch (Exception e) {
                // a value that cannot be evaluated counts as null
            }

            String columnName = expr.getColumnName();
            columnName = StringUtil.formatName(columnName, true);

            String value = null;
            try {
                // A lookup that throws CodedException counts as a null column value.
                value = row.getValue(columnName);
            } catch (CodedException ex) {
                // ignore, may refer to a non-existing column
            }
            // A null column value never equals a non-null right side; otherwise
            // String.equalsIgnoreCase ignores case, so WHERE name = 'ABC' matches a stored "abc".
            if (rightValue == null) {
                return (value == null);
            }

            // not null
            return rightValue.equalsIgnoreCase(value);
        }
        // Any other expression, such as NOT, is not supported either; no expression matches.
        if (where != null) {
            throw ExceptionFactory.create("", "This query expression is not supported.", new Object[0]);
        }
        // Reached only with a null expression, which matches every row.
        return true;
    }

    /**
     * Removes at most one trailing suffix, checked case-sensitively in the order INSERT, UPDATE,
     * DELETE, UPSERT: "Orders@UPDATE" becomes "Orders", while "A@INSERT@DELETE" becomes
     * "A@INSERT". A name with none of them comes back as is.
     */
    public static String stripSuffix(String name) {
        if (name.endsWith(INSERT_SUFFIX)) {
            return name.substring(0, name.length() - INSERT_SUFFIX.length());
        } else if (name.endsWith(UPDATE_SUFFIX)) {
            return name.substring(0, name.length() - UPDATE_SUFFIX.length());
        } else if (name.endsWith(DELETE_SUFFIX)) {
            return name.substring(0, name.length() - DELETE_SUFFIX.length());
        } else if (name.endsWith(UPSERT_SUFFIX)) {
            return name.substring(0, name.length() - UPSERT_SUFFIX.length());
        }
        return name;
    }

    /**
     * A plain list searched linearly, with no locking of its own; the provider wraps its calls in
     * LOCK. Each lookup tries a full catalog, schema and table match first and then accepts the
     * first entry whose table part alone matches.
     */
    class TableCache {
        private ArrayList<CachedTable> tables;

        public TableCache() {
            this.tables = new ArrayList<CachedTable>();
        }

        public boolean contains(QualifiedName name) {
            if (name == null) return false;

            // first search through to determine if a table exists that
            // matches all attributes
            for (CachedTable t : this.tables) {
                if (this.sameTable(t.getTable(), name)) {
                    return true;
                }
            }

            // search for name match
            for (CachedTable t : this.tables) {
                // Fallback on the table part alone: a cached (c1, s1, orders) is reported for a
                // query of (c2, s2, orders).
                if (FileUtil.equalsIgnoreCase(t.getTable().getTable(), name.getTable())) {
                    return true;
                }
            }

            return false;
        }

        public CachedTable find(QualifiedName name) {
            if (name == null) return null;

            for (CachedTable t : this.tables) {
                if (this.sameTable(t.getTable(), name)) {
                    return t;
                }
            }

            // search for name match
            for (CachedTable t : this.tables) {
                if (FileUtil.equalsIgnoreCase(t.getTable().getTable(), name.getTable())) {
                    return t;
                }
            }
            return null;
        }

        /**
         * Does not check for duplicates; createTable and findTable call contains first.
         */
        public void add(CachedTable t) {
            this.tables.add(t);
        }

        /**
         * Removes only one entry: a full match if one exists, else the first table-name match; a
         * name with no match changes nothing.
         */
        public void remove(QualifiedName name) {
            if (name == null) return;

            // first search through to determine if a table exists that
            // matches all attributes
            int foundInd = -1;
            for (int i = 0; i < this.tables.size(); i++) {
                CachedTable t = this.tables.get(i);
                if (this.sameTable(t.getTable(), name)) {
                    // table match, remove
                    foundInd = i;
                    break;
                }
            }

            if (foundInd == -1) {
                // search for name match
                for (int i = 0; i < this.tables.size(); i++) {
                    CachedTable t = this.tables.get(i);
                    if (FileUtil.equalsIgnoreCase(t.getTable().getTable(), name.getTable())) {
                        // table name match, remove
                        foundInd = i;
                        break;
                    }
                }
            }

            if (foundInd == -1) return;
            this.tables.remove(foundInd);
        }

        public void clear() {
            this.tables.clear();
        }

        /**
         * Each part is compared with FileUtil.equalsIgnoreCase; all three must agree.
         */
        private boolean sameTable(QualifiedName t1, QualifiedName t2) {
            if (! FileUtil.equalsIgnoreCase(t1.getCatalog(), t2.getCatalog())) {
                return false;
            }
            if (! FileUtil.equalsIgnoreCase(t1.getSchema(), t2.getSchema())) {
                return false;
            }
            if (! FileUtil.equalsIgnoreCase(t1.getTable(), t2.getTable())) {
                return false;
            }
            return true;
        }
    }
}
