package PrideRen;

/**
 * Forwards only data-written events, as progress (position, percentage). All other events are
 * ignored, and a null listener drops everything.
 */
class DataAdapter implements DataEvents
{
	ProgressListener listener;

	public DataAdapter(ProgressListener listener)
	{
		this.listener = listener;
	}
	public void onDataWritten(byte[] data, String path, long position, int percentage)
	{
		if(listener != null) listener.onProgress(position,percentage);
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
