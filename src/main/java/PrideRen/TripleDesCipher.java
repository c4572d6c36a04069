/*
 * Passes DESede and true to the SymmetricCipher constructor and adds nothing else.
 */
package PrideRen;

public class TripleDesCipher extends SymmetricCipher {
	public TripleDesCipher()
	{
		super("DESede", true);
	}
}
