package PrideRen;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implements the bulk writer.
 */
public class CsvBulkWriter extends ProviderOperation implements OperationHandler
{
	public static final String PART_SIZE		= "PartSize";
	public static final String SKIP_TOP		= "SkipTop";
	public static final String SKIP_HEADER_COMMENTS	= "SkipHeaderComments";
	public static final String SKIP_BOTTOM		= "SkipBottom";
	public static final String TARGET_OPERATION_ATTR= "TargetOperationAttr";
	public static final String FLUSH		= "Flush";
	public static final String OPERATION       	= "Operation";
	
	// Data Members
	private static final Hashtable<String, PartBuffer> partBuffers = new Hashtable<String, PartBuffer>();
	private static final Object lock = new Object();

	@Override
	public void execute(OperationContext args) throws CodedException
    {	
 	    prepare(args);

		int partSize = FileUtil.toInt(options.get(PART_SIZE), -1);
		int skipTop = FileUtil.toInt(options.get(SKIP_TOP), 0);
		int skipBottom = FileUtil.toInt (options.get(SKIP_BOTTOM), 0);
		boolean flush = FileUtil.toBoolean(options.get(FLUSH), false);
		boolean skipHeaderComments = FileUtil.toBoolean(options.get(SKIP_HEADER_COMMENTS), false);
		
		// Flush writes every buffered part of this connection, found by the "connectionId:" key
		// prefix, and adds no rows.
		if (flush)
		{
			Enumeration<String> parts = partBuffers.keys();
			while (parts.hasMoreElements())
			{
				String partKey = parts.nextElement();
				if (partKey.startsWith(connection.getId() + ":"))
				{
					flushPart(partKey);
				}
			}
			return;
		}
		
		String cacheKey = "RSSBUS.CSVPROVIDEROPS." + options.get(OPERATION);
		String tableName = query == null ? null : TableNameUtil.toName(query.getTable());
		String key = connection.getId() + ":" + tableName;
		
		boolean streaming = location.startsWith("s3://");
		boolean useTemp = streaming && connection.getBoolean("UseTempFile", false);
		
		// If partsize is not set or no temp file is used then let the provider write directly.
		if (partSize == -1 || query == null || !useTemp)
		{
			args.callOperation(cacheKey, options);
			return;
		}
		
		try
		{
			ColumnInfo[] rows = connection.getMetaData().getRows(tableName);
			addRows(key, rows, partSize, tableName, 0);
			
			BulkWriteCommand.reportSuccess(args, tableName, connection, rows);
		}
		catch (Exception ex)
		{
			throw new ValidationException(ex);
		}
    }

	/**
	 * Copies rows from start until the part is full. A full part is written, a fresh array begins
	 * with the next part index, and the rest is added recursively. For example, with PartSize 3,
	 * two buffered rows and five new rows: one row completes a part, three fill the next, and one
	 * stays buffered.
	 */
	private void addRows(String key, ColumnInfo[] rows, int partSize, String tableName, int start) throws CodedException
	{
		synchronized (lock)
		{
			PartBuffer b;
			// A buffer is created once per key. It keeps the query and schema taken on that first
			// call.
			if (partBuffers.containsKey(key)) b = partBuffers.get(key);
			else
			{
				b = new PartBuffer();
				
				b.bulkRows.tableName = tableName;
				b.bulkRows.rows = new ColumnInfo[partSize];
				
				b.query = query;
				
				partBuffers.put(key, b);
				
				try
				{
					b.schema = this.connection.getMetaData().getTable(tableName).getSchema();
				}
				catch (Exception ex)
				{
					throw new ValidationException(ex);
				}
			}
			
			while (b.bulkRows.rows.length > b.count && rows.length > start)
			{
				b.bulkRows.rows[b.count++] = rows[start++];
			}
			
			// Flush once the part is full.
			if (b.count >= partSize)
			{
				// The nested call takes lock again, which Java allows on a monitor the thread
				// already holds.
				flushPart(key);

				// setup for next part
				b.bulkRows.tableName = tableName;
				b.bulkRows.rows = new ColumnInfo[partSize];
				b.count = 0;
				// Add the remaining rows to the next part.
				if (rows.length - start > 0)
				{
					addRows(key, rows, partSize, tableName, start);
				}
			}
		}
	}
	
	/**
	 * Does nothing for an unknown key or an empty part. A partial part is trimmed so only the
	 * collected rows are written.
	 */
	private void flushPart(String key) throws CodedException
	{
		synchronized (lock)
		{
			if (!partBuffers.containsKey(key) || partBuffers.get(key).count == 0) return;
			PartBuffer b = partBuffers.get(key);
			int partSize = b.bulkRows.rows.length;
			
			try
			{
				if (b.count < b.bulkRows.rows.length)
				{
					// Trim the array to the rows collected.
					ColumnInfo[] trimmed = new ColumnInfo[b.count];
					for (int i = 0; i < b.count; i++)
					{
						trimmed[i] = b.bulkRows.rows[i];
					}
					
					b.bulkRows.rows = trimmed;
				}

				// Provide the collected rows and the query to the provider.
				provider.setObject("CustomBulkRows", b.bulkRows);
				provider.setObject("query", b.query);
				ColumnInfo params = provider.newParameters();
				
				// Copy the schema options into the output parameters.
				FileUtil.copySettings(options, params, false);
				
				// Name the target table of this part.
				params.set("table", b.query.getTable().getName() + ".part" + b.partIndex);
				
				provider.runStep(new HiveCsvOutput(), params);
				
				// Cleanup.
				provider.setObject("CustomBulkRows", null);
				provider.setObject("query", null);
			}
			catch (Exception ex)
			{
				throw new ValidationException(ex);
			}
			finally
			{
				// The next part starts empty, even when the write fails.
				b.bulkRows.rows = new ColumnInfo[partSize];
				b.count = 0;
				b.partIndex++;
			}
		}
	}

	@Override
	public String getDescription()
	{
		return null;
	}
}
