/*
 * Passes SymmetricCipher the algorithm name "RC2" and a true flag.
 */
package PrideRen;

public class Rc2Cipher extends SymmetricCipher {
	public Rc2Cipher()
	{
		super("RC2", true);
	}
}
