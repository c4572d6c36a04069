package PrideRen;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the mode loops. The schedules hold the key as big-endian words; the rounds run in the
 * JDK's AES, forward in encryptBlock and inverse in decryptBlock.
 */
class Aes {
	/**
	 * Fills both schedules from a 16, 24 or 32 byte key and returns the round count, 10, 12 or 14.
	 */
	static int expandKey(byte[] key, int[] forward, int[] inverse)
	{
		for (int i = 0; i < key.length / 4; i++) {
			forward[i] = (key[4 * i] & 0xff) << 24 | (key[4 * i + 1] & 0xff) << 16 | (key[4 * i + 2] & 0xff) << 8 | key[4 * i + 3] & 0xff;
			inverse[i] = forward[i];
		}
		return key.length / 4 + 6;
	}

	static void encryptBlock(byte[] block, int[] schedule, int rounds) throws Exception
	{
		run(Cipher.ENCRYPT_MODE, block, schedule, rounds);
	}

	static void decryptBlock(byte[] block, int[] schedule, int rounds) throws Exception
	{
		run(Cipher.DECRYPT_MODE, block, schedule, rounds);
	}

	private static void run(int direction, byte[] block, int[] schedule, int rounds) throws Exception
	{
		byte[] key = new byte[(rounds - 6) * 4];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) (schedule[i / 4] >>> 24 - 8 * (i % 4));
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(direction, new SecretKeySpec(key, "AES"));
		aes.doFinal(block, 0, 16, block, 0);
	}
}
