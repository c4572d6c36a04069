package PrideRen;

import java.util.Hashtable;

/**
 * Entries are shared by name across all instances and stay in the table once created.
 */
public class NamedLockManager extends AbstractLock
{
	private String lockName;
	private static final Object GLOBAL_LOCK=new Object();
	// Note: instances of LockEntry are objects that serve as the lock unit themselves.
	private static final Hashtable<String,LockEntry> LOCKS
		=new Hashtable<String,LockEntry>();
	class LockEntry
	{
		public Object monitor=new Object();
		public boolean available=true;
	}

	public NamedLockManager(String lockName) throws SchemaException
	{
		this.lockName=lockName;
	}

	@Override
	public void acquire(int waitIntervalMs) throws Exception
	{
		LockEntry lock=null;
		// A waiter goes round again after each wait, so it re-checks the entry and claims it itself.
		while(true)
		{
		// Lookup, creation and claiming happen under one global lock, so two callers cannot both
		// claim a free entry.
		synchronized(GLOBAL_LOCK)
		{
			if(LOCKS.containsKey(lockName))
				lock=LOCKS.get(lockName);
			else // If the lock doesn't exist, create it
			{	// - a new entry starts out available
				lock=new LockEntry();
				LOCKS.put(lockName,lock);
			}
			if(lock.available) // Lock is available
			{
				lock.available=false;
				return;
			}
		}
		// Each wait lasts at most waitIntervalMs, where 0 means until notified. An interrupt just
		// ends the wait. A release between the claim above and this block has set the entry
		// available, so the waiter does not wait for a notify that has passed.
		synchronized(lock)
		{
			try
			{
				if(!lock.available)
					waitOn(lock,waitIntervalMs);
			}
			catch (Exception e)
			{
				throw new BusyException("Replicate is busy.");
			}
		}
		}
	}

	@Override
	public void release() throws Exception
	{
		// Locks are taken global first, then the entry. A name that was never acquired is ignored,
		// and notify wakes only one waiter.
		synchronized(GLOBAL_LOCK)
		{
			if(LOCKS.containsKey(lockName))
			{
				LockEntry lock=LOCKS.get(lockName);
				lock.available=true;
				synchronized(lock)
				{
					notifyWaiter(lock);
				}
			}
		}
	}

	private static void waitOn(Object monitor, int waitIntervalMs) throws Exception
	{
		try
		{
			monitor.wait(waitIntervalMs);
		}
		catch (InterruptedException ex)
		{
			// an interrupted wait just returns
		}
	}

	private static void notifyWaiter(Object monitor) throws Exception
	{
		monitor.notify();
	}

	/**
	 * Joins the non-null parts with dots, e.g. "db", "dbo", "T" gives "db.dbo.T". A non-empty
	 * cacheschema property replaces schema.
	 */
	public static String buildCacheKey(DbConnection dbConn,
		String catalog, String schema, String tableName)
	{
		String key = "";
		if (catalog != null)
			key += catalog + ".";
		String cacheSchema = dbConn.getProperty("cacheschema");
		if(FileUtil.isNullOrEmpty(cacheSchema))
			cacheSchema=schema;
		if (cacheSchema != null)
			key += cacheSchema + ".";
		key += tableName;
		return key;
	}
}
