/*
 * Writes database rows as delimited text to a file while acting as a DbConnection. Most connection
 * calls go to an optional delegate when one is set, and otherwise return true, zero, nothing or an
 * empty array. Without a delegate, executeQuery(SqlCommand) records the command. The
 * three-argument executeQuery then writes either a header line of column names or one line of
 * parameter values. openFile must run before anything is written; finish or closeQuietly closes
 * the writer, and a static lock makes every instance take turns on file access.
 */
package PrideRen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

public class CsvFileWriter implements DbConnection  {
	/**
	 * Static, so deleting, opening, writing and closing the file in every CsvFileWriter instance
	 * all take turns on this one monitor.
	 */
	private static Object fileLock = new Object();
	/**
	 * Set by the two-argument constructor or setConfig; getMetaData and openFile dereference it,
	 * so one of these must supply a non-null value first.
	 */
	private JobContext config;
	/**
	 * Null until openWriter runs and again after closeWriter; while it is null, write discards its
	 * data.
	 */
	private BufferedWriter writer = null;
	/**
	 * Assigned only by openFile, so it is null before that call.
	 */
	private String delimiter;

	/**
	 * When non-null, most DbConnection calls are forwarded to it, and the three-argument
	 * executeQuery can then only write header lines, because request stays null.
	 */
	private DbConnection delegate;
	
	private Hashtable<String, RefEntry> refCache = new Hashtable<String, RefEntry>();
	
	/**
	 * Recorded only by executeQuery(SqlCommand) when no delegate is set; once recorded, its
	 * statement is used in place of the command passed to the three-argument executeQuery.
	 */
	private SqlCommand request;
	
	public CsvFileWriter(DbConnection delegate) {
		this.delegate = delegate;
	}
	
	public CsvFileWriter(Config config, DbConnection delegate) {
		// Throws ClassCastException if config is not a JobContext.
		this.config = (JobContext) config;
		this.delegate = delegate;
	}
	
	@Override
	public MetaData getMetaData()
	{
		return config.getMetaData();	
	}
	
	public void setConfig(Config config) {
		this.config = (JobContext) config;
	}

	@Override
	public  boolean isOpen()throws Exception {
		
		if (delegate != null) {
			return delegate.isOpen();
		}
		// Without a delegate the writer always reports itself as open.
		return true;
	}

	@Override
	public void setAutoCommit(boolean autocommit)throws Exception {
		
		if (delegate != null) {
			delegate.setAutoCommit(autocommit);
		}
		
	}

	@Override
	public void initialize()throws Exception {
		
		if (delegate != null) {
			delegate.initialize();
		}
	}

	@Override
	public void begin()throws Exception {
		
		if (delegate != null) {
			delegate.begin();
		}
		
	}

	@Override
	public void commit()throws Exception {
		
		if (delegate != null) {
			delegate.commit();
		}
	}

	/**
	 * Unlike commit, this is not forwarded to the delegate, so a rollback has no effect here.
	 */
	@Override
	public void rollback()throws Exception {
		
	}

	@Override
	public int getRowCount()throws Exception {
		
		if (delegate != null) {
			return delegate.getRowCount();
		}
		return 0;
	}
	
	@Override
	public void setPosition(int position) throws Exception {
		
		if (delegate != null) {
			delegate.setPosition(position);
		}
		
	}

	@Override
	public String[] getColumnNames()throws Exception {
		
		if (delegate != null) {
			return delegate.getColumnNames();
		}
		return new String[0];
	}
	
	@Override
	public PrimaryKey[] getPrimaryKeys(String schemaName)throws Exception {
		
		if (delegate != null) {
			return delegate.getPrimaryKeys(schemaName);
		}
		return new PrimaryKey[0];
	}
	
	@Override
	public IndexInfo[] getIndexInfo(String schemaName, String objectName, String typeName)throws Exception {
		
		if (delegate != null) {
			return delegate.getIndexInfo(schemaName, objectName, typeName);
		}
		return new IndexInfo[0];
	}
	
	@Override
	public IndexInfo[] getExportedKeys(String schemaName, String objectName, String typeName)throws Exception {
		
		if (delegate != null) {
			return delegate.getExportedKeys(schemaName, objectName, typeName);
		}
		return new IndexInfo[0];
	}
	
	@Override
	public ColumnMeta[] getFunctions(String schemaName, String packageName, String functionName)throws Exception {
		// Returns an empty array even when a delegate is set.
		return new ColumnMeta[0];
	}

	@Override
	public Sequence[] getSequences(String schemaName, String packageName,String sequenceName)
			throws Exception {
		return new Sequence[0];
	}
	
	@Override
	public ImportedKey[] getImportedKeys(String schemaName, String objectName, String typeName)throws Exception {
		
		if (delegate != null) {
			return delegate.getImportedKeys(schemaName, objectName, typeName);
		}
		return new ImportedKey[0];	
	}
	
	@Override
	public Trigger[] getTriggers(String schemaName, String objectName, String triggerName)throws Exception {
		
		if (delegate != null) {
			return delegate.getTriggers(schemaName, objectName, triggerName);
		}
		return new Trigger[0];
	}
	
	@Override
	public RowSet executeQuery(SqlCommand request)throws Exception {
		
		// With a delegate the query runs there and request is left unchanged; without one, the
		// command is kept for later writes and the method returns null.
		if (delegate != null) {
			return delegate.executeQuery(request);
		}
		this.request = request;
		return null;
	}

	/**
	 * Writes the header line when the statement has a result,
	 * otherwise the values of the given row.
	 */
	@Override
	public RowSet executeQuery(SqlCommand command, QueryRequest values, int cursor)throws Exception {
		// The recorded request wins over the command argument. For example, after executeQuery(A)
		// with no delegate, executeQuery(B, v, 0) inspects A's statement.
		SqlStatement statement = (request == null) ? command.getStatement()
				: request.getStatement();
		ResultInfo result = statement.getResult();
		if (result != null) {
			writeResult(result);
		} else if (statement.getRows() != null && request != null) {
			writeValues(values);
		}
		// Returns an update count of 1 whichever branch ran, including when nothing was written.
		return new UpdateResult(1);
	}
	
	@Override
	public void flush()throws Exception {	
	}

	@Override
	public void openFile() throws Exception {
		
		// Falls back to the "_connection" property when FileUtil.isNullOrEmpty reports the
		// filename as missing.
		String filename = config.getProperty("filename");
		if (FileUtil.isNullOrEmpty(filename)) {
			filename = config.getProperty("_connection");
		}
		
		synchronized (fileLock) {
			File file = new File(filename);
			// Deleting first means each openFile starts from an empty file, even though openWriter
			// opens the file in append mode.
			if (file.exists()) {
				file.delete();
			}
		}

		openWriter(filename);
		// Keywords are matched ignoring case and any other text is used as it stands. For example,
		// "TAB" becomes a tab character, "|" stays "|", and a missing value becomes ",".
		String delim = config.getProperty("delimiter");
		if (FileUtil.isNullOrEmpty(delim)) {
			delim = ",";
		}
		if (delim.equalsIgnoreCase("tab")) {
			delim = "\t";
		}
		if (delim.equalsIgnoreCase("semicolon")) {
			delim = ";";
		}
		if (delim.equalsIgnoreCase("comma")) {
			delim = ",";
		}
		delimiter = delim;
	}
	
	@Override
	public void finish()throws Exception {
		closeWriter();
	}
		
	@Override
	public DbConnection getDelegate() throws Exception {
		return delegate;
	}

	/**
	 * Swallows any exception from closing, so callers in cleanup paths can always continue.
	 */
	public void closeQuietly() {
		try {
			closeWriter();
		} catch (Exception e) {
		}
	}

	private void writeResult(ResultInfo result) throws Exception {
		
		// Each entry must be a ColumnRef or the cast throws; the names form a single-row table
		// formatted like a data line.
		ColumnList columns = result.getColumns();
		Vector row = new Vector();
		for (int i =0;i<columns.size();i++) {
			ColumnRef column = (ColumnRef) columns.get(i);
			row.add(column.name);
		}
		
		Vector rows = new Vector();
		rows.add(row);		
		String data = FileUtil.formatRows(rows, delimiter, false);
		// With flush false, nothing is flushed here; data reaches the file when the buffer fills
		// or on finish/closeQuietly.
		write(data, false);
	}
	
	private int writeValues(QueryRequest values) throws Exception {
		Vector row = new Vector();
		// Builds one cell per request parameter, in parameter order.
		for(int i=0;  i<values.size();  ++i) {
			row.add(values.get(i).getValue());
		}
		
		Vector rows = new Vector();
		rows.add(row);
		String data = FileUtil.formatRows(rows, delimiter, false);
		write(data, false);
		return  1;
	}
	
	private void openWriter(String filename) throws Exception {
		synchronized (fileLock) {
			// Opens a new writer only when none is held.
			if (writer == null) {
				// The file is opened for appending and written as UTF-8.
				OutputStreamWriter ows = new OutputStreamWriter(
						new FileOutputStream(filename, true), "UTF-8");
				writer = new BufferedWriter(ows);
			}
		}
	}
	
	private void write(String data, boolean flush) throws Exception {
		synchronized (fileLock) {
			if (writer != null && data != null) {
				writer.write(data);
				if (flush) {
					writer.flush();
				}
			}
		}
	}
	
	private void closeWriter() throws Exception {
		synchronized (fileLock) {
			if (writer != null) {
				writer.close();
			}
			// Cleared so that later writes are dropped until openFile opens a new writer.
			writer = null;
		}
	}
}
