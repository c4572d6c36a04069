/*
 * A CryptoException subtype that carries only a message.
 */
package PrideRen;

public class PaddingException extends CryptoException {
	public PaddingException(String message)
	{
		super(message);
	}
}
