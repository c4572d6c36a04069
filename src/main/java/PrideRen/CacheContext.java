package PrideRen;

public class CacheContext
{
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
