/*
 * A SymmetricCipher set to the "Blowfish" algorithm name, with its flag true.
 */
package PrideRen;

public class BlowfishCipher extends SymmetricCipher {
	public BlowfishCipher()
	{
		super("Blowfish", true);
	}
}
