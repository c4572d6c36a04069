package PrideRen;

/**
 * An HMAC handed out by a CryptoProvider; setKey gives it its key.
 */
public abstract class KeyedHash extends DigestBase {
	protected KeyedHash(String algorithm)
	{
		super(algorithm, null);
	}

	public void setKey(byte[] key)
	{
		this.key = key;
		init();
	}
}
