package PrideRen;

import java.util.Comparator;
import java.util.Vector;

/**
 *  Base class for steps that modify table rows identified by their RowNumber
 */

public abstract class RowNumberedOperation extends BaseStep{

	protected ColumnInfo[] rows = null;
	protected RowSet result = null;
	protected QueryBuilder query = null;
	protected String tableName = null;
	private SqlEngine sqlEngine;
	private UpdateStatement statement;
	private DbConnection connection;


    /**
     * Query all the RowNumbers that will be modified
     */
    @Override
    public void setUp(StepContext context) throws SchemaException{
    	super.setUp(context);
    	TableSource table = owner.getTable();
    	// Yields the base table name for SqlTable and ViewTable sources; any other source gives
    	// "". This name is the key into store.getRows().
    	tableName = getTableName(table);

    	query = new QueryBuilder(table.getName());
    	statement = new UpdateStatement(null);
    	statement.setQuery(query);


    	connection = store.getConnection();
    	try {
    		sqlEngine = SqlEngine.of("Sqlite");

    		// Any failure in this block, including a missing entry for tableName, is rethrown as
    		// SchemaException "500" without the original cause.
    		rows = store.getRows().get(tableName);
    		// Without defaults, rows stays an empty array and no placeholder row is built.
    		if (rows.length == 0) {
    			/* If result is empty, build one row with RowNumber "-1"
    			* and the default value of every column */
    			Defaults defaults = table.getDefaults();
    			if (defaults != null) {
    				ColumnDefault defaultRow = ((RowDefaults)defaults).getDefaultRow();
        			ColumnInfo rowMap = context.newParameters();
        			FieldDef def = defaultRow.getDefinition();

        			// The placeholder row uses RowNumber "-1", and every column gets its default
        			// value created from "".
        			rowMap.set("RowNumber", def.create("-1"));

        			ColumnList columns = table.getColumns();
        			if (columns != null && columns.size() > 0)
        				for (Column column : (ColumnList<Column>) columns)
							rowMap.set(column.getName(), column.getDefaults().getDefinition().create(""));

        			rows = new ColumnInfo[1];
        			rows[0] = rowMap;
    			}
    		} else {
    			// Existing rows are ordered by ascending RowNumber.
    			sortRows();
    		}
    	}
    	catch (Exception e){
    		throw new SchemaException("500", "Could not get the RowNumbers which will be modified.");
    	}
    }

    /**
     * Query the data
     */
    protected RowSet runQuery() throws Exception {
    	// Builds a query that selects every column from the table held by query.
    	TableSource table = new NewTable(null);
    	ColumnList columns = new ColumnList();
    	columns.add(new AllColumns());
    	table.setColumns(columns);
    	table.setQuery(query);

    	// toSql returns the SQL for whatever was applied last, so apply must come directly before
    	// it.
    	sqlEngine.apply(table);
    	return queryTable(connection, sqlEngine.toSql());
    }

    protected void saveAll() throws Exception{
    	persistRow(null, true);
    }

    protected void saveRow(ColumnInfo row) throws Exception{
    	persistRow(row, true);
    }

    /**
     * With filledNull false, buildRows writes "" for every column.
     */
    protected void save(boolean filledNull) throws Exception{
    	persistRow(null, filledNull);
    }

    /**
     * Reads the result field, which a subclass must assign first (for example from runQuery); if
     * it is null, buildRows fails.
     */
    protected void persistRow(ColumnInfo row, boolean filledNull) throws Exception{
        statement.setColumns(buildRows(result, row, filledNull));
        sqlEngine.apply(statement);
        queryTable(connection, sqlEngine.toSql());
    }

    /**
     * Drop the handled table
     */
    private void dropTable() throws Exception{
    	DropTable drop = new DropTable(null);
    	drop.setQuery(query);

    	sqlEngine.apply(drop);
    	queryTable(connection, sqlEngine.toSql());
    }

    /**
     * Rename the handled table for Delete or Update
     */
    private void renameTable() throws Exception{
    	RenameTable rename = new RenameTable(null);
    	rename.setQuery(query);
    	rename.setTarget(new TargetName(query));

    	sqlEngine.apply(rename);
    	try {
    		// The "_update_or_delete_" property is set only while the rename runs. The finally
    		// block resets it to "" even if the query fails.
    		store.setProperty("_update_or_delete_", "true");
    		queryTable(connection, sqlEngine.toSql());
    	} finally {
    		store.setProperty("_update_or_delete_", "");
    	}
    }

    /**
     * Drop the table and then rename it
     */
    protected void dropOrRenameTable() throws SchemaException{
    	// The drop runs before the rename, and a failed drop skips the rename. Either failure
    	// becomes SchemaException "500".
    	try{
    		dropTable();
    		renameTable();
    	}
    	catch (Exception e){
    		throw new SchemaException("500", "Could not Delete/Rename the table.");
    	}
    }

    /**
     * Store the rows again after Delete or Update
     */
    protected void applyRows(StepContext context) throws SchemaException{
    	Vector<ColumnInfo> mergeRows = new Vector();
    	for (ColumnInfo row : rows){
    		mergeRows.add(row);
    	}
    	// When rows is empty, nothing is saved.
    	if (mergeRows.size() > 0)
    		QuerySupport.publishRows(null, store, mergeRows, context, tableName);
    }

    /**
     * Main processing method.
     * If there is an exception in execution, throw it.
     */
    protected abstract void doExecute() throws Exception;

    /* Create all the Colums */
    @SuppressWarnings("unchecked")
	private  ColumnList<Column> buildRows(RowSet rowSet, ColumnInfo changedRow, boolean filledNull) throws Exception{
    	ColumnMeta[] columns = rowSet.getColumns();
    	String colName, colVal;
    	var updatedRow = new ColumnList<Column>();

    	// Each value comes from rowSet, but a non-null value in changedRow for the same column name
    	// wins. Example: rowSet A="x" and changedRow A="y" give A="y".
    	boolean hasChangedRow = (changedRow != null);
    	for(int i = 0; i < columns.length; i++){
    		colName = columns[i].getColumnName();
        	colVal = "";

        	if (filledNull) {
            	colVal = FileUtil.asString(rowSet.getValue(i, java.sql.Types.VARCHAR));
        		if (hasChangedRow && changedRow.get(colName) != null){
        			colVal = changedRow.get(colName);
        		}
        	}
        	updatedRow.add(newColumn(columns[i].getColumnName(), colVal));
    	}
    	return updatedRow;
    }

    /* Create one Column */
    private NamedColumn newColumn(String colName, String strValue){
    	// Every value is written as a STRING-typed value, whatever the column's type.
    	TypedValue value = new TypedValue(ValueType.STRING, strValue);
    	return new NamedColumn(colName, new ValueHolder(value));
    }

    private RowSet queryTable(DbConnection connection, String sql) throws Exception{    	
    	return connection.executeQuery(new SqlCommand(SqlStatement.parse(sql), 1), new QueryRequest(), 0);
    }

    private void resetTable(String tableName) throws Exception{
    }

    private String getTableName(TableSource table){
    	if (table instanceof SqlTable && ((SqlTable) table).getBaseTable() != null){
    		return ((SqlTable) table).getBaseTable().getName();
    	}
    	if (table instanceof ViewTable && ((ViewTable) table).getBaseTable() != null){
    		return ((ViewTable) table).getBaseTable().getName();
    	}
    	return "";
    }

    /**
     * Sort the ColumnInfo array by RowNumber
     */
    private void sortRows() {
    	Comparator rowNumberComparator = new RowNumberComparator();
    	FileUtil.sort (rows, rowNumberComparator);
    }

    /**
     * Comparator for sorting rows by the RowNumber
     */
    private class RowNumberComparator implements Comparator{
    	@Override
    	public int compare (Object rowA, Object rowB)
        {
    		ColumnInfo rowInfoA = (ColumnInfo) rowA;
    		ColumnInfo rowInfoB = (ColumnInfo) rowB;
        	int result = 0;
        	// Ascending by RowNumber; for example, 3 and 7 give -4, so 3 sorts first. A missing
        	// or non-numeric RowNumber throws NumberFormatException out of the sort.
        	int aRow = Integer.parseInt(rowInfoA.get("RowNumber"));
        	int bRow = Integer.parseInt(rowInfoB.get("RowNumber"));
        	result =  aRow - bRow;
            
            return result;
        }
    }

}
