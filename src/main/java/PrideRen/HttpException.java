package PrideRen;

public class HttpException extends Exception
{
	private final String code;

	public HttpException(String code, String message)
	{
		super(message);
		this.code = code;
	}

	public String getCode() { return code; }
}
