/*
 * TEA as a block cipher; SymmetricCipher picks ECB or CBC from the IV.
 */
package PrideRen;

public class TeaCipher extends SymmetricCipher {
	public TeaCipher()
	{
		super("TEA", true);
	}
}
