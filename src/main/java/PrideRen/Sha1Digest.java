package PrideRen;

/**
 * A class that is used to calculate a digest value using the SHA1 algorithm,
 * optionally with a key
 * 
 */
public class Sha1Digest extends DigestBase{

	/**
	 * Constructor for a digest value with the SHA1 algorithm
	 */
	public Sha1Digest() throws DigestException
	{
		// A null key gives the unkeyed form of the digest.
		this(null);
	}
	
	/**
	 * Constructor for a keyed digest value with the SHA1 algorithm
	 *
	 * @param key Key that should be used to calculate the digest
	 */
	public Sha1Digest(byte[] key) throws DigestException
	{
		// "SHA1" is the algorithm name handed to DigestBase.
		super("SHA1", key);
	}

}
