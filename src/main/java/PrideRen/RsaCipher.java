/*
 * An AsymmetricCipher for RSA, with SHA256withRSA as its signature algorithm.
 */
package PrideRen;

public class RsaCipher extends AsymmetricCipher {
	public RsaCipher()
	{
		super("RSA", "SHA256withRSA");
	}
}
