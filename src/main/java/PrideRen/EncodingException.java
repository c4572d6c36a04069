package PrideRen;

/**
 * A value that could not be encoded or decoded, with its error code.
 */
public class EncodingException extends ServiceException {
	public EncodingException(int errorCode, String message)
	{
		super(errorCode, message);
	}
}
