package PrideRen;

/**
 * An XML error with its numeric code.
 */
public class XmlException extends RuntimeException
{
	private final int code;

	public XmlException (int code, String message)
	{
		super (message);
		this.code = code;
	}

	public XmlException (Throwable cause)
	{
		super (cause.getMessage(), cause);
		this.code = 0;
	}

	public int getCode() {return code;}
}
