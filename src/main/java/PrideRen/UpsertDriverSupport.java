/*
 * JDBC-backed provider and bulk writer for a driver that exposes its own system tables. initialize
 * reads the driver's capability rows from SYS_SQLINFO and marks the driver settings enabled. Later
 * calls consult those capabilities; alterTable, for instance, trims the requested change set to
 * what the driver supports before handing it to the base class. Metadata comes from sys_catalogs,
 * sys_schemas and JDBC getColumns. Staging goes through temp tables created from, and merged into,
 * a source table's columns. Single rows are written with a prepared UPSERT INTO statement that
 * bindValues fills.
 */
package PrideRen;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpsertDriverSupport extends JdbcProvider implements BulkWriter {

    /**
     * These keys are matched, ignoring case, against the NAME column of SYS_SQLINFO; any other key
     * is ignored.
     */
    private static final String DDL_CAPABILITIES = "ddl_capabilities";
    private static final String DML_CAPABILITIES = "dml_capabilities";
    private static final String SUPPORT_TRANSACTION = "support_transaction";
    private static final String SQL_CAP = "sql_cap";

    public UpsertDriverSupport(ConnectionConfig config) {
        super(config);
    }

    @Override
    protected void initialize(final boolean capabilitiesEnabled) throws Exception {
        super.initialize(capabilitiesEnabled);
        // loadCapabilities and setFlag each change the object they are given and return it, so
        // these fields keep the same objects the getters returned.
        capabilities = loadCapabilities(getCapabilities());
        driverSettings = setFlag(getDriverSettings());
    }

    @Override
    public String[] getCatalogs() throws Exception {
        checkOpen();
        // The alias gives the column the standard JDBC catalog name TABLE_CAT.
        return toStringArray(query("SELECT CatalogName as TABLE_CAT FROM sys_catalogs", null));
    }

    @Override
    public SchemaEntry[] getSchemas(final String catalog) throws Exception {
        checkOpen();
        // Every schema row is read; the catalog argument goes to toSchemas with the rows and is
        // not put into the query.
        return toSchemas(query("SELECT SchemaName as TABLE_SCHEM, CatalogName as TABLE_CAT FROM sys_schemas", null), catalog);
    }

    @Override
    public DbColumn[] getColumns(final String catalog, final String schema, final String table) throws Exception {
        checkOpen();
        this.log(Messages.format("Invoking getColumns({0}, {1}, {2})", new String[]{catalog, schema, table}), 5);
        // A null column name pattern means JDBC does not narrow by column, so every column of the
        // matching tables is returned.
        final ResultReader dataReader = new ResultReader(connection.getMetaData().getColumns(catalog, schema, table, null));
        return readColumns(dataReader, new ArrayList<String>(), catalog, schema, table);
    }

    @Override
    protected String getProviderName() {
        if (properties != null) {
            String modifiedProviderName = properties.get("providername");
            // A non-empty providername property overrides the fixed default name, and this value
            // also decides the write-mode check in alterTable.
            if (!FileUtil.isNullOrEmpty(modifiedProviderName)) {
                return modifiedProviderName;
            }
        }
        return "CDataDriver";
    }

    @Override
    protected String getConnectionString(final HashMap<String, String> executeVariables) throws Exception {
        return null;
    }

    @Override
    protected ConnectionConfig createConnectionInfo(final String connectionString, final String providerName, final HashMap<String, String> executeVariables) throws Exception {
        return ConnectionConfig.parse(connectionString);
    }

    @Override
    protected DbColumn readColumn(final ResultReader dataReader, final List<String> pkColumns, final String catalog, final String schema, final String table) throws Exception {
        // Each lookup passes the requested catalog, schema or table name as the default for rows
        // that lack that column.
        final String rowCatalog = dataReader.getString("TABLE_CAT", catalog);
        final String rowSchema = dataReader.getString("TABLE_SCHEM", schema);
        final String rowTable = dataReader.getString("TABLE_NAME", table);
        final String columnName = dataReader.getString("COLUMN_NAME");
        // A missing DATA_TYPE reads as -99 before mapping, and a missing COLUMN_SIZE reads as
        // 2000, which also feeds the precision.
        final int sqlDataType = this.mapDataType(dataReader.getInt("DATA_TYPE", -99));
        final int maxLength = dataReader.getInt("COLUMN_SIZE", 2000);
        // Searchability is worked out from the raw DATA_TYPE, not from the mapped sqlDataType.
        final String isSearchable = this.getSearchability(dataReader.getInt("DATA_TYPE", -99), "");
        // Extra properties are stored as a flat list of name then value: SystemDataType with the
        // mapped type's name, then isSearchable with its value.
        final List<String> properties = new ArrayList<String>();
        properties.add("SystemDataType");
        properties.add(this.getTypeName(sqlDataType));
        properties.add("isSearchable");
        properties.add(isSearchable);
        // IS_NULLABLE and IS_AUTOINCREMENT are read as text and converted with defaults of true
        // and false respectively.
        return new DbColumn(dataReader.getInt("ORDINAL_POSITION"), rowCatalog, rowSchema, rowTable, columnName, sqlDataType, 0, maxLength, SqlTypes.getPrecision(sqlDataType, maxLength), dataReader.getInt("DECIMAL_DIGITS"), dataReader.getBoolean("IS_GENERATEDCOLUMN"), true, false, FileUtil.toBoolean(dataReader.getString("IS_NULLABLE"), true), dataReader.getBoolean("ISREADONLY"), dataReader.getBoolean("ISKEY"), FileUtil.toBoolean(dataReader.getString("IS_AUTOINCREMENT"), false), dataReader.getString("REMARKS"), null, properties);
    }

    @Override
    protected TransactionHandler createTransactionHandler() {
        return null;
    }

    @Override
    protected String readCatalogName(final ResultReader dataReader) throws Exception {
        return dataReader.getString("TABLE_CAT");
    }

    @Override
    protected Object convertValue(Object value, final int sqlDataType, final int maxLength) throws Exception {
        if (value instanceof DateTimeValue) {
            // Date values become java.sql.Timestamp through their epoch milliseconds; every other
            // value passes through unchanged.
            value = new Timestamp(((DateTimeValue) value).toDate().getTime());
        }
        return value;
    }

    @Override
    public AlterResult alterTable(final RowSet sourceTable, final QualifiedName targetTable, ChangeSet requiredChanges) throws Exception {
        // All adjustments are made on the clone; only transactionMode is read back from the
        // original argument.
        final ChangeSet requiredChangesNew = requiredChanges.clone();
        if (requiredChangesNew.hasOperation(1)) {
            // When alteration 1 is requested with a nonzero backup mode and DDL capability 6 is
            // missing, the backup mode drops to 0 and a log line records it.
            if (requiredChangesNew.hasAlteration(1) && requiredChangesNew.backupMode != 0 && !this.hasDdlCapability(6)) {
                requiredChangesNew.backupMode = 0;
                this.log(5, "", "The 'RENAME BACKUP MANAGER' is disabled, because it requires drop table and rename table capabilities.", new String[0]);
            }
            if (requiredChangesNew.hasAlteration(32)) {
                // The mask clears only bit 0x20, the one hasAlteration(32) tests, so alterations
                // 0x21 becomes 0x01.
                requiredChangesNew.alterations &= 0xFFFFFFDF;
                this.log(2, "", "The column data type alteration is disabled.", null);
            }
        }
        // The row-writing and transaction checks run only when the level is above 1.
        if (requiredChangesNew.level > 1) {
            if (requiredChangesNew.hasOperation(2)) {
                if (requiredChangesNew.hasRowOption(1) && requiredChangesNew.backupMode != 0 && !this.hasDdlCapability(7)) {
                    requiredChangesNew.backupMode = 0;
                    this.log(5, "", "The 'ROWS BACKUP MANAGER' is disabled, because it requires create table, drop table and rename table capabilities.", new String[0]);
                }
                // Any nonzero write mode falls back to 0 unless the provider name equals, ignoring
                // case, the one driver class named here.
                if (requiredChangesNew.writeMode != 0 && !FileUtil.equalsIgnoreCase("cdata.jdbc.snowflake.SnowflakeDriver", this.getProviderName())) {
                    this.log(5, "", "The write mode [{0}] is disabled and changed to default write mode because the {1} provider only supports 'INSERT' mode.", new String[]{requiredChangesNew.writeMode + "", this.getProviderName()});
                    requiredChangesNew.writeMode = 0;
                }
            }
            // The transaction mode keeps the caller's value only when the loaded capabilities
            // report transaction support; otherwise it becomes 0.
            if (this.getCapabilities().supportsTransactions) {
                requiredChangesNew.transactionMode = requiredChanges.transactionMode;
            } else {
                requiredChangesNew.transactionMode = 0;
            }
        }
        // The adjusted copy, not the caller's object, is what the base class receives.
        requiredChanges = requiredChangesNew;
        return super.alterTable(sourceTable, targetTable, requiredChanges);
    }

    @Override
    public QualifiedName createTempTable(final QualifiedName tableName, QualifiedName tempTableName, final boolean dropTempTable) throws Exception {
        // When asked, a leftover temp table is dropped first. A failed drop is only logged, so
        // creation is still attempted.
        if (dropTempTable) {
            final String fullTableName = this.getFullTableName(tempTableName);
            final String commandString = Messages.format("DROP TABLE IF EXISTS {0}", new Object[]{fullTableName});
            final SqlStatement command = SqlStatement.parse(commandString);
            try {
                this.execute(new SqlCommand(command, 1), null, 0);
            } catch (final Exception ex) {
                this.log(2, "Unable to drop the temp table[{0}], error: {1}", new String[]{fullTableName, FileUtil.getErrorMessage(ex)});
            }
        }
        try {
            // This check sits inside the try, so its message reaches the caller wrapped in the
            // same "Failed to create" error as any other failure.
            if (tableName == null || FileUtil.isNullOrEmpty(tableName.getTable()) || tempTableName == null || FileUtil.isNullOrEmpty(tempTableName.getTable())) {
                throw new Exception("Lack of the original table name or temp table name.");
            }
            // The temp table gets the source table's columns, so a source with no columns stops
            // here.
            final DbColumn[] columns = this.getColumns(tableName.getCatalog(), tableName.getSchema(), tableName.getTable());
            if (columns == null || columns.length < 1) {
                throw new Exception("Lack of the column information.");
            }
            TempTables.createTable(this, tempTableName, columns);
            return tempTableName;
        } catch (Exception e) {
            // A null temp name is shown as an empty string in the message.
            throw ExceptionFactory.create(
                    getProviderName(),
                    "Failed to create the temp table '{0}'. Error message: [{1}].", new Object[]{
                            (tempTableName == null) ? "" : tempTableName.getQualifiedName(),
                            FileUtil.getErrorMessage(e)
                    }
            );
        }
    }

    @Override
    public void mergeTempTable(final QualifiedName tableName, final QualifiedName tempTableName) throws Exception {
        // The names may be null here, so the message uses UNKNOWN instead of reading them.
        if (tableName == null || FileUtil.isNullOrEmpty(tableName.getTable()) || tempTableName == null || FileUtil.isNullOrEmpty(tempTableName.getTable())) {
            throw ExceptionFactory.create(getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[]{
                    "UNKNOWN",
                    "UNKNOWN",
                    "Both the source table name and the temp table name are required."
            });
        }
        DbColumn[] columns = null;
        Exception exception = null;
        try {
            columns = this.getColumns(tableName.getCatalog(), tableName.getSchema(), tableName.getTable());
        } catch (Exception ex) {
            // When getColumns throws, columns is still null, so this branch always throws with the
            // getColumns message.
            exception = ex;
            if (columns == null || columns.length == 0) {
                throw ExceptionFactory.create(getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[]{
                        tableName.getQualifiedName(),
                        tempTableName.getQualifiedName(),
                        (exception != null) ? FileUtil.getErrorMessage(exception) : "Failed to retrieve the source table schema"
                });
            }
        } finally {
            // This runs on both paths, so a null or empty column list fails the merge even when
            // getColumns threw nothing.
            if (columns == null || columns.length == 0) {
                throw ExceptionFactory.create(getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[]{
                        tableName.getQualifiedName(),
                        tempTableName.getQualifiedName(),
                        (exception != null) ? FileUtil.getErrorMessage(exception) : "Failed to retrieve the source table schema"
                });
            }
        }
        try {
            TempTables.mergeTable(this, tableName, columns, tempTableName);
        } catch (Exception e) {
            throw ExceptionFactory.create(getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[]{
                    tableName.getQualifiedName(),
                    tempTableName.getQualifiedName(),
                    FileUtil.getErrorMessage(e)
            });
        }
    }

    @Override
    public PreparedStatement prepareUpsert(QualifiedName tableName, DbColumn[] contentColumns) throws Exception {
        SqlSyntax sqlSyntax = syntax;
        // build sql string
        StringBuilder sb = new StringBuilder();
        StringBuilder sbParams = new StringBuilder();
        // Column names and placeholders grow in step, with a comma only before each one after the
        // first. Two columns therefore give a list of two quoted names and the parameters @p1 and
        // @p2, each rendered by the current syntax.
        for(int i=0; i < contentColumns.length; i++) {
            DbColumn column = contentColumns[i];
            if(sb.length() > 0) {
                sb.append(",");
                sbParams.append(",");
            }
            sb.append(sqlSyntax.quote(column.getColumnName()));
            String paramName = "@p"+(i+1);
            sbParams.append(new SqlParameter(paramName).toSql(sqlSyntax));
        }
        // make upsert from one row
        String sTable = getFullTableName(tableName);
        StringBuilder query = new StringBuilder();
        // For table T the text has the form UPSERT INTO T (names) VALUES (params), with one
        // placeholder per column in the same order.
        query.append("UPSERT INTO ").append(sTable).append(" (")
                .append(sb.toString()).append(")").append(" VALUES (")
                .append(sbParams.toString()).append(")");

        // Only the statement is prepared here; bindValues is the counterpart that fills its
        // parameters.
        return connection.prepareStatement(query.toString());
    }

    @Override
    public void bindValues(PreparedStatement statement, DbColumn[] columns, Object[] values) throws Exception {
        for(int i=0; i < columns.length; i++) {
            // Parameters are 1-based, so values[i] goes to position i + 1. values must be at least
            // as long as columns and in the same column order as in prepareUpsert.
            statement.setObject(i+1, values[i]);
        }
    }

    @Override
    protected BulkWriter getBatchWriter() {
        // The default behaviour is 3. Write mode 16 is checked before 8, so a mode with both flags
        // gives 1.
        int behaviour = 3;
        if(this.hasWriteMode(16)) {
            behaviour = 1;
        }
        else if(this.hasWriteMode(8)) {
            behaviour = 2;
        }
        return new BatchWriter(this, this.properties.getBatchSize(), behaviour);
    }

    // Reads the driver's NAME/VALUE capability rows from SYS_SQLINFO.
    private DriverCapabilities loadCapabilities(DriverCapabilities value) {
        RowSet rs = null;
        try {
            SqlStatement statement = SqlStatement.parse("SELECT * FROM SYS_SQLINFO");
            SqlCommand command = new SqlCommand(statement,1);
            rs = executeQuery(command, new QueryRequest(), 0);

            TableMeta meta = new TableMeta(rs.getColumns());
            // indexOf gives -1 for a missing column. Unless both NAME and VALUE exist, no row is
            // read and the capabilities stay as passed in.
            int nameIdx = meta.indexOf("NAME", null);
            int valueIdx = meta.indexOf("VALUE", null);
            if(nameIdx > -1 && valueIdx > -1) {
                while (rs.next()) {

                    String key = (String)rs.getValue(nameIdx, Types.VARCHAR);
                    String val = (String)rs.getValue(valueIdx, Types.VARCHAR);
                    // Rows with a null value are skipped, so a later row with the same key
                    // overwrites an earlier one only when it has a value.
                    if (val != null) {
                        if(FileUtil.equalsIgnoreCase(DDL_CAPABILITIES, key)) {
                            value.ddlCapabilities = FileUtil.split(val, true, ",");
                        } else if(FileUtil.equalsIgnoreCase(DML_CAPABILITIES, key)) {
                            value.dmlCapabilities = FileUtil.split(val, true, ",");
                        } else if(FileUtil.equalsIgnoreCase(SUPPORT_TRANSACTION, key)) {
                            // Only the text YES, in any case, marks transactions as supported.
                            value.supportsTransactions = FileUtil.equalsIgnoreCase(val, "YES");
                        } else if(FileUtil.equalsIgnoreCase(SQL_CAP, key)) {
                            value.sqlCapabilities = FileUtil.split(val, true, ",");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is logged, and the partly filled capabilities are still returned, so
            // initialization goes on.
            this.log(2, "Unable to get the capabilities from the cdata driver. Error: {0}", new String[]{ex.getMessage()});
        } finally {
            try {
                // Errors while closing are swallowed, so they cannot replace the returned result.
                if(rs != null) rs.close();
            } catch (Exception e2) { }
        }

        return value;
    }

    private DriverSettings setFlag(DriverSettings settings) {
        settings.enabled = true;
        return settings;
    }
}
