package PrideRen;

import java.util.Vector;

/**
 * Lists a table's columns as rows, with both descriptive fields and a MySQL-style column listing
 * (FIELD, TYPE, NULL, KEY, ...).
 */
final class ColumnsMetaTable extends MetaTable {

    private Database database;

    public ColumnsMetaTable(Database database) {
        this.database = database;
    }

    @Override
    public ColumnSet getColumns() throws Exception {
        Vector vColumns = fetchColumns(catalog, schema, this.provider);
        ColumnInfo[] columnInfos = new ColumnInfo[vColumns.size()];
        for (int i = 0; i < vColumns.size(); ++i) {
            columnInfos[i] = (ColumnInfo) vColumns.get(i);
        }
        // Every descriptor gets the database's type id and the date-format length as its size.
        int dataTypeId = this.database.getTypeId();
        int size = getDefaultSize();
        Vector vColumns2 = new Vector();
        RecordUtil.collect(columnInfos, "ColumnName", null, vColumns2);
        ColumnDescriptor[] array = new ColumnDescriptor[vColumns2.size()];
        for (int j = 0; j < vColumns2.size(); ++j) {
            array[j] = ColumnDescriptors.create((ColumnInfo) vColumns2.get(j), dataTypeId, size);
        }
        return new ColumnDescriptorSet(array);
    }

    /**
     * Only schema is passed to getColumns; the catalog and table arguments are null, so every
     * column of the schema is returned.
     */
    public static Vector fetchColumns(String catalog, String schema, final MetadataProvider con) throws Exception {
        final DbColumn[] columns = con.getColumns(null, null, schema);
        final Vector vt = new Vector();
        DbColumn[] array;
        for (int length = (array = columns).length, i = 0; i < length; ++i) {
            final DbColumn dbc = array[i];
            final ColumnInfo c = new ColumnRecord();
            c.setValue("TableName", dbc.getTableName());
            c.setValue("ColumnName", dbc.getName());
            // Booleans and numbers are stored as their Java text, e.g. "true" or "255".
            c.setValue("IsNullable", dbc.isNullable() + "");
            c.setValue("DataType", dbc.getDataType() + "");
            c.setValue("ColumnSize", dbc.getColumnSize() + "");
            c.setValue("IsKey", dbc.isKey() + "");
            c.setValue("MySqlDataType", MySqlTypes.getTypeName(dbc.getDataType(), dbc.getColumnSize(), true));
            c.setValue("FIELD", dbc.getName());
            c.setValue("TYPE", MySqlTypes.getTypeName(dbc.getDataType(), dbc.getColumnSize(), true));
            // NULL is YES or NO. KEY is PRI for key columns and NO otherwise.
            c.setValue("NULL", dbc.isNullable() ? "YES" : "NO");
            c.setValue("KEY", dbc.isKey() ? "PRI" : "NO");
            c.setValue("DEFAULT", "NULL");
            // Auto-increment and identity columns both report auto_increment.
            c.setValue("EXTRA", (dbc.isAutoIncrement() || dbc.isIdentity()) ? "auto_increment" : "");
            c.setValue("PRIVILEGES", "select,insert,update,references");
            c.setValue("COMMENT", "");
            c.setValue("COLUMNSIZE", dbc.getColumnSize() + "");
            vt.add(c);
        }
        return vt;
    }

    /**
     * Returns the length of the parsed date format, or 8 when parsing yields null.
     */
    private int getDefaultSize() {
        String dateTimeFormat = this.database.getOptions().settings.get(Setting.DATETIME_FORMAT);
        if (!StringUtil.isNullOrEmpty(dateTimeFormat)) {
            dateTimeFormat = this.database.getOptions().settings.get(Setting.DATE_FORMAT);
        }
        final FormatPattern dateTimeFormatter = FormatPattern.parse(dateTimeFormat);
        if (dateTimeFormatter != null) {
            return dateTimeFormatter.getLength();
        }
        return 8;
    }
}
