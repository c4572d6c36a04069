/*
 * A SymmetricCipher built with the algorithm name Rijndael and true.
 */
package PrideRen;

public class RijndaelCipher extends SymmetricCipher {
	public RijndaelCipher()
	{
		super("Rijndael", true);
	}
}
