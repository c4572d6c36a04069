/*
 * encrypt and decrypt each turn the data into words, run mix over every word in each round, and
 * turn the words back into bytes. The output is exactly as long as the input, and no padding is
 * added.
 */
package PrideRen;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * XXTEA, Wheeler and Needham's corrected block TEA, over the whole data as little-endian 32-bit
 * words with a 128-bit key. Neither the JDK nor Bouncy Castle has it, so the rounds are run here.
 */
public class XxteaCipher extends SymmetricCipher {
	private static final int DELTA = 0x9e3779b9;

	public XxteaCipher()
	{
		super("XXTEA", true);
	}

	@Override
	public byte[] encrypt(byte[] data) throws CryptoException
	{
		int[] v = toWords(data);
		int[] k = toWords(key);
		int n = v.length;
		int sum = 0;
		int z = v[n - 1];
		// The number of rounds depends on the word count n. For example, n=2 gives 6+26=32 rounds,
		// n=13 gives 10, and n of 53 or more gives 6.
		for (int rounds = 6 + 52 / n; rounds > 0; rounds--) {
			sum += DELTA;
			int e = (sum >>> 2) & 3;
			for (int p = 0; p < n; p++) {
				int y = v[(p + 1) % n];
				// Each word is changed using its right neighbour (wrapping to v[0] after the last)
				// and the word just updated, so a change spreads along the whole array.
				z = v[p] += mix(sum, y, z, p, e, k);
			}
		}
		return toBytes(v);
	}

	@Override
	public byte[] decrypt(byte[] data) throws CryptoException
	{
		int[] v = toWords(data);
		int[] k = toWords(key);
		int n = v.length;
		int rounds = 6 + 52 / n;
		// Starts from the sum that encryption ended with, overflowing int the same way, and steps
		// down once per round.
		int sum = rounds * DELTA;
		int y = v[0];
		for (; rounds > 0; rounds--) {
			int e = (sum >>> 2) & 3;
			// Words are undone from last to first, the reverse of encryption's order.
			for (int p = n - 1; p >= 0; p--) {
				int z = v[(p + n - 1) % n];
				y = v[p] -= mix(sum, y, z, p, e, k);
			}
			sum -= DELTA;
		}
		return toBytes(v);
	}

	private static int mix(int sum, int y, int z, int p, int e, int[] k)
	{
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	private int[] toWords(byte[] bytes) throws CryptoException
	{
		// The data must be at least 8 bytes and a multiple of 4, and the key must be exactly 16
		// bytes.
		if (bytes.length % 4 != 0 || bytes.length < 8 || key.length != 16)
			throw new CryptoException("XXTEA: the data must be two or more whole 32-bit words and the key 128 bits");
		int[] words = new int[bytes.length / 4];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(words);
		return words;
	}

	private static byte[] toBytes(int[] words)
	{
		ByteBuffer bytes = ByteBuffer.allocate(words.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asIntBuffer().put(words);
		return bytes.array();
	}
}
