/*
 * Names AES to SymmetricCipher, passing true as the base's second argument.
 */
package PrideRen;

public class AesCipher extends SymmetricCipher {
	public AesCipher()
	{
		super("AES", true);
	}
}
