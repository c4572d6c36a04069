/*
 * A CryptoException that carries only the message passed to its constructor.
 */
package PrideRen;

public class UnknownAlgorithmException extends CryptoException {
	public UnknownAlgorithmException(String message)
	{
		super(message);
	}
}
