/*
 * Names its algorithm "XTEA" and leaves all the work to SymmetricCipher.
 */
package PrideRen;

public class XteaCipher extends SymmetricCipher {
	public XteaCipher()
	{
		super("XTEA", true);
	}
}
