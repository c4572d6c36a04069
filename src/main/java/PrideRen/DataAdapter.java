package PrideRen;

/**
 * Forwards only data-written events, as progress (count, index). All other events are ignored, and
 * a null listener drops everything.
 */
class DataAdapter implements DataEvents
{
	ProgressListener listener;

	public DataAdapter(ProgressListener listener)
	{
		this.listener = listener;
	}
	public void onDataWritten(byte[] bytes, String string, long l, int i)
	{
		if(listener != null) listener.onProgress(l,i);
	}

	public void onRowsFetched(String[] strings, boolean[] booleans)
	{

	}

	public void onColumnInfo(String string, int i, int i1, String string1, boolean[] booleans)
	{

	}

	public void onFlags(int i, boolean[] booleans)
	{

	}

	public void onIndex(int i)
	{

	}
}
