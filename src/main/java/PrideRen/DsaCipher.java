/*
 * Sets up AsymmetricCipher with DSA keys and SHA256withDSA signatures.
 */
package PrideRen;

public class DsaCipher extends AsymmetricCipher {
	public DsaCipher()
	{
		super("DSA", "SHA256withDSA");
	}
}
