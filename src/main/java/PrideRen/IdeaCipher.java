/*
 * A SymmetricCipher set up with the name "IDEA" and the flag true.
 */
package PrideRen;

public class IdeaCipher extends SymmetricCipher {
	public IdeaCipher()
	{
		super("IDEA", true);
	}
}
