package PrideRen;

/**
 * A digest fed in blocks: transformBlock adds bytes, transformFinalBlock adds the last ones and
 * keeps the result in hashValue.
 */
public abstract class HashAlgorithm implements HashTransform {
	protected int hashSizeBits;
	protected byte[] hashValue;

	protected abstract void processBytes(byte[] inputBytes, int inputOffset, int inputLength) throws CryptoException;

	protected abstract byte[] finishDigest() throws CryptoException;

	public abstract void init() throws CryptoException;

	/**
	 * The bytes are also copied to output unless output is the input itself.
	 */
	public int transformBlock(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws CryptoException
	{
		processBytes(input, inputOffset, inputLength);
		if (output != null && (output != input || outputOffset != inputOffset))
			System.arraycopy(input, inputOffset, output, outputOffset, inputLength);
		return inputLength;
	}

	public byte[] transformFinalBlock(byte[] input, int inputOffset, int inputLength) throws CryptoException
	{
		processBytes(input, inputOffset, inputLength);
		hashValue = finishDigest();
		init();
		return hashValue;
	}

	public static HashAlgorithm create(String name) throws CryptoException
	{
		return new DigestBase(name, null);
	}
}
