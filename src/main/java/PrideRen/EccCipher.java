/*
 * Sets up AsymmetricCipher with EC keys and SHA256withECDSA signatures, and holds a point
 * compression flag that setPointCompression stores.
 */
package PrideRen;

public class EccCipher extends AsymmetricCipher {
	private boolean pointCompression;

	public EccCipher()
	{
		super("EC", "SHA256withECDSA");
	}

	public void setPointCompression(boolean value)
	{
		pointCompression = value;
	}
}
