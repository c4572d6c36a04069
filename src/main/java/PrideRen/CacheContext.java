package PrideRen;

import java.util.Vector;

/**
 * Where a feed's records go: the parser fills the item record and hands it on once per item;
 * the channel's own values collect in the operation record.
 */
public class CacheContext
{
	private final DataRecord itemRecord = new DataRecord();
	private final DataRecord operationRecord = new DataRecord();
	private final Vector<DataRecord> records = new Vector<DataRecord>();

	public DataRecord getItemRecord() { return itemRecord; }
	public DataRecord getOperationRecord() { return operationRecord; }

	/**
	 * Keeps a copy, as the parser clears the record for the next item.
	 */
	public void processRecord(DataRecord record) throws AbortException, CodedException
	{
		records.add(new DataRecord(record));
	}

	public Vector<DataRecord> getRecords() { return records; }

	public final Logger logger = new Logger();

	/**
	 * A failed cache write does not stop the job it serves, so it is reported on the error stream.
	 */
	public static class Logger
	{
		public void log(String message, Exception ex)
		{
			System.err.println(message + " " + FileUtil.getErrorMessage(ex));
		}
	}
}
