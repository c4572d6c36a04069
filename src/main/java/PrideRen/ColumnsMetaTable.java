/*
 * Serves column metadata as a table. fetchColumns turns each column the provider reports for the
 * schema into a name/value row. getColumns builds the table's own column descriptors from the
 * ColumnName values of those rows, using the database's type id and a size taken from the date
 * formats. Each row carries its facts twice: under descriptive keys, and under uppercase keys laid
 * out like a MySQL column listing.
 */
package PrideRen;

import java.util.Vector;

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
        int dataTypeId = this.database.getTypeId();
        int size = getDefaultSize();
        Vector uniqueColumns = new Vector();
        // The rows and the ColumnName key go to RecordUtil.collect, which fills uniqueColumns. One
        // descriptor is then built for each collected entry, and all of them share the same type
        // id and size.
        RecordUtil.collect(columnInfos, "ColumnName", null, uniqueColumns);
        ColumnDescriptor[] array = new ColumnDescriptor[uniqueColumns.size()];
        for (int j = 0; j < uniqueColumns.size(); ++j) {
            array[j] = ColumnDescriptors.create((ColumnInfo) uniqueColumns.get(j), dataTypeId, size);
        }
        return new ColumnDescriptorSet(array);
    }

    public static Vector fetchColumns(String catalog, String schema, final MetadataProvider provider) throws Exception {
        // Only the schema reaches the provider; the catalog and table arguments are given as null.
        final ColumnMeta[] columns = provider.getColumns(null, null, schema);
        final Vector rows = new Vector();
        for (final ColumnMeta column : columns) {
            final ColumnInfo c = ColumnInfoFactory.create();
            c.set("TableName", column.getTableName());
            c.set("ColumnName", column.getColumnName());
            // Booleans and numbers are stored as their string forms, so a nullable column gets
            // IsNullable "true" here and NULL "YES" below.
            c.set("IsNullable", column.isNullable() + "");
            c.set("DataType", column.getDataType() + "");
            c.set("ColumnSize", column.getLength() + "");
            c.set("IsKey", column.isKey() + "");
            c.set("MySqlDataType", MySqlTypes.getTypeName(column.getDataType(), column.getLength(), true));
            c.set("FIELD", column.getColumnName());
            c.set("TYPE", MySqlTypes.getTypeName(column.getDataType(), column.getLength(), true));
            c.set("NULL", column.isNullable() ? "YES" : "NO");
            // A key column shows PRI, and every other column shows NO.
            c.set("KEY", column.isKey() ? "PRI" : "NO");
            c.set("DEFAULT", "NULL");
            c.set("EXTRA", (column.isAutoIncrement() || column.isIdentity()) ? "auto_increment" : "");
            c.set("PRIVILEGES", "select,insert,update,references");
            c.set("COMMENT", "");
            c.set("COLUMNSIZE", column.getLength() + "");
            rows.add(c);
        }
        return rows;
    }

    /**
     * Returns the length of the parsed datetime format, or of the date format where none is set,
     * or 8 when parsing yields null.
     */
    private int getDefaultSize() {
        String dateTimeFormat = this.database.getOptions().settings.get(Setting.DATETIME_FORMAT);
        if (FileUtil.isNullOrEmpty(dateTimeFormat)) {
            dateTimeFormat = this.database.getOptions().settings.get(Setting.DATE_FORMAT);
        }
        final FormatPattern dateTimeFormatter = FormatPattern.parse(dateTimeFormat);
        if (dateTimeFormatter != null) {
            return dateTimeFormatter.getLength();
        }
        return 8;
    }
}
