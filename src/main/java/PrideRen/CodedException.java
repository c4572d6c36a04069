/*
 * A checked exception that carries a string code alongside its message.
 */
package PrideRen;

public class CodedException extends Exception
{
	private final String code;

	public CodedException(String code, String message)
	{
		super(message);
		this.code = code;
	}

	public String getCode() { return code; }
}
