package PrideRen;

import org.bouncycastle.crypto.engines.IDEAEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * IDEA for the mode loops. The rounds run in Bouncy Castle's IDEA engine: a schedule holds the
 * key's eight 16-bit words, which are also the first eight forward subkeys, and its last slot
 * marks the inverse (decrypting) schedule.
 */
class Idea {
	private static final int INVERSE = 51;

	static void expandKey(byte[] key, short[] subkeys)
	{
		for (int i = 0; i < 8; i++)
			subkeys[i] = (short) ((key[2 * i] & 0xff) << 8 | key[2 * i + 1] & 0xff);
		subkeys[INVERSE] = 0;
	}

	static void expandInverseKey(byte[] key, short[] subkeys)
	{
		expandKey(key, subkeys);
		subkeys[INVERSE] = 1;
	}

	static void crypt(byte[] block, short[] subkeys)
	{
		byte[] key = new byte[16];
		for (int i = 0; i < 8; i++) {
			key[2 * i] = (byte) (subkeys[i] >> 8);
			key[2 * i + 1] = (byte) subkeys[i];
		}
		IDEAEngine engine = new IDEAEngine();
		engine.init(subkeys[INVERSE] == 0, new KeyParameter(key));
		engine.processBlock(block, 0, block, 0);
	}
}
