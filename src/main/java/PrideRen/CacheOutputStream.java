/*
 * Copies every write to a primary stream and to a secondary cache stream; either may be null, or
 * become null once closed. Failures on the primary stream always propagate. Cache write failures
 * are logged through cacheContext and swallowed while logErrors is true, and propagate otherwise.
 * Once closeCacheStream has run, writes reach only the primary stream and getCacheStream returns
 * null.
 */
package PrideRen;

import java.io.IOException;
import java.io.OutputStream;

class CacheOutputStream extends OutputStream 
{ 
	private CacheContext cacheContext = null; 
	/**
	 * Public and true by default; setting it false makes cache write exceptions reach the caller.
	 */
	public boolean logErrors = true; 
	private OutputStream out = null; 
	private ConnectionOutputStream cacheStream = null; 

	public CacheOutputStream(OutputStream out, ConnectionOutputStream cacheStream, 
	CacheContext cacheContext) throws IOException 
	{
		this.out = out; 
		this.cacheStream = cacheStream; 
		this.cacheContext = cacheContext; 
	} 
	
	/**
	 * The primary stream is closed first; the cache stream is closed even if that throws. Nulling
	 * each stream makes repeat closes no-ops.
	 */
	@Override
	public void close() throws IOException 
	{
		try {
			if (out != null) 
			{
				 out.close(); 
				 out = null; 
			}
		} finally {
			closeCacheStream();
		}
	}
	
	public void closeCacheStream() throws IOException 
	{ 
		if (cacheStream != null) 
		{ 
			cacheStream.close(); 
			cacheStream = null; 
		}
		

	}
	
	public ConnectionOutputStream getCacheStream() 
	{
		return cacheStream; 
	}
	
	@Override
	public void flush() throws IOException 
	{
		// flush has no logErrors handling: a cache flush failure always propagates, and a primary
		// flush failure stops the cache from being flushed.
		if (out != null) 
			out.flush(); 
			
		if (cacheStream != null) 
		{
			cacheStream.flush(); 
			
		}
		
	}

	@Override
	public void write(byte[] buf) throws IOException 
	{
		if (out != null) 
			out.write(buf); 
			
		if (cacheStream != null) 
		{
			if (!logErrors)
				cacheStream.write(buf); 	
			else 
			{
				try
				{
					cacheStream.write(buf); 
				} 
				catch (Exception ex) 
				{
					cacheContext.logger.log("Could not write to cache stream.", ex);
				}
			}
		}
	}
	
	@Override
	public void write(int b) throws IOException 
	{
		if (out != null) 
			out.write(b); 
			
		
		
		if (cacheStream != null) 
		{
			if (!logErrors) 
				cacheStream.write(b); 
				 
			else 
			{
				try
				{
					cacheStream.write(b); 
				} 
				catch (Exception ex) 
				{
					cacheContext.logger.log("Could not write to cache stream.", ex);
				}
			}

			
		}
	}
}
