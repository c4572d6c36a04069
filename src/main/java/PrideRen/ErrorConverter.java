package PrideRen;

/**
 * Carries a caught error on as an unchecked one.
 */
public class ErrorConverter extends RuntimeException
{
	public ErrorConverter(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}

	/**
	 * The message of the error that lies under any ErrorConverter wrappers.
	 */
	public static String describe(Throwable ex)
	{
		while (ex instanceof ErrorConverter && ex.getCause() != null) ex = ex.getCause();
		return (ex.getMessage() == null) ? ex.toString() : ex.getMessage();
	}
}
