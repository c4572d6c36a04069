/*
 * Computes a 36-byte digest by running MD5 and SHA-1 side by side over the same input and joining
 * their results, MD5 first. init creates both inner digests. processBytes feeds each chunk to
 * both, and finishDigest closes both with an empty final block before copying the two hashes out.
 */
package PrideRen;

public class CombinedDigest extends HashAlgorithm
{
	private HashAlgorithm md5;
	private HashAlgorithm sha1;

	public CombinedDigest()
	{
		// 288 bits is 36 bytes: 16 for MD5 plus 20 for SHA-1.
		hashSizeBits = 288;
		try
		{
			init();
		} catch (Exception e) {}
	}

	@Override
	protected void processBytes(byte[] inputBytes, int inputOffset, int inputLength) throws CryptoException
	{
		if (inputBytes == null)
		{
			throw new ArgumentNullException("data");
		}
		md5.transformBlock(inputBytes, inputOffset, inputLength, inputBytes, inputOffset);
		sha1.transformBlock(inputBytes, inputOffset, inputLength, inputBytes, inputOffset);
	}

	@Override
	protected byte[] finishDigest() throws CryptoException
	{
		byte[] empty = new byte[0];
		md5.transformFinalBlock(empty, 0, empty.length);
		sha1.transformFinalBlock(empty, 0, empty.length);
		byte[] md5Hash = DigestUtil.getHash(md5);
		byte[] sha1Hash = DigestUtil.getHash(sha1);
		// result is both digests concatenated
		hashValue = new byte[hashSizeBits/8];
		System.arraycopy(md5Hash,0, hashValue,0,md5Hash.length);
		System.arraycopy(sha1Hash,0, hashValue,md5Hash.length,sha1Hash.length);
		return hashValue;
	}

	@Override
	public void init() throws CryptoException
	{
		md5 = new Md5Digest();
		sha1 = HashAlgorithm.create("SHA1");
	}
}
