package PrideRen;

/**
 * A digest handed out by a CryptoProvider.
 */
public interface HashTransform {
	int transformBlock(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws CryptoException;

	/**
	 * Digests the last bytes and returns the hash; the digest then starts over.
	 */
	byte[] transformFinalBlock(byte[] input, int inputOffset, int inputLength) throws CryptoException;
}
