/*
 * Names ARCFOUR to SymmetricCipher, passing false as its second argument.
 */
package PrideRen;

public class ArcfourCipher extends SymmetricCipher {
	public ArcfourCipher()
	{
		super("ARCFOUR", false);
	}
}
