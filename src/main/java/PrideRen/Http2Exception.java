package PrideRen;

/**
 * A breach of the HTTP/2 protocol; the error code is the one RFC 7540 §7 gives it, such as 1 for
 * PROTOCOL_ERROR.
 */
class Http2Exception extends RuntimeException
{
	// Data Members
	private int errorCode;

	public Http2Exception(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
