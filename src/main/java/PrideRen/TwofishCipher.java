/*
 * Passes Twofish and true to the SymmetricCipher constructor and adds nothing else.
 */
package PrideRen;

public class TwofishCipher extends SymmetricCipher {
	public TwofishCipher()
	{
		super("Twofish", true);
	}
}
