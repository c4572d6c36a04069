package PrideRen;

/**
 * Runs MD5 and SHA-1 over the same input and returns both digests joined: 16 + 20 = 36 bytes, i.e.
 * 288 bits.
 */
public class CombinedDigest extends HashAlgorithm
{
	private HashAlgorithm Digest0;
	private HashAlgorithm Digest1;

	public CombinedDigest()
	{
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
		// Both digests receive identical bytes; the output buffer is the input itself.
		Digest0.transformBlock(inputBytes, inputOffset, inputLength, inputBytes, inputOffset);
		Digest1.transformBlock(inputBytes, inputOffset, inputLength, inputBytes, inputOffset);
	}

	@Override
	protected byte[] finishDigest() throws CryptoException
	{
		byte[] empty = new byte[0];
		// Each digest is finished with an empty final block, since all data has already gone
		// through processBytes.
		Digest0.transformFinalBlock(empty, 0, empty.length);
		Digest1.transformFinalBlock(empty, 0, empty.length);
		byte[] dig0 = DigestUtil.getHash(Digest0);
		byte[] dig1 = DigestUtil.getHash(Digest1);
		// result is both digests concatenated
		hashValue = new byte[hashSizeBits/8];
		// The MD5 bytes come first at offset 0, followed by SHA-1 at offset 16.
		System.arraycopy(dig0,0, hashValue,0,dig0.length);
		System.arraycopy(dig1,0, hashValue,dig0.length,dig1.length);
		return hashValue;
	}

	@Override
	public void init() throws CryptoException
	{
		Digest0 = new Md5Digest();
		Digest1 = HashAlgorithm.create("SHA1");
	}
}
