/*
 * Configures SymmetricCipher for DES by its JCA name, passing true as the second argument.
 */
package PrideRen;

public class DesCipher extends SymmetricCipher {
	public DesCipher()
	{
		super("DES", true);
	}
}
