/*
 * A SymmetricCipher set to the "CAST5" algorithm name, with its flag true.
 */
package PrideRen;

public class Cast5Cipher extends SymmetricCipher {
	public Cast5Cipher()
	{
		super("CAST5", true);
	}
}
