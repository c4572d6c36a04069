package PrideRen;

import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * ChaCha20 with an 8-byte nonce and a 64-bit block counter, handed to Bouncy Castle; process XORs
 * the keystream over the buffer.
 */
class CipherEngine {
	private ChaChaEngine engine = new ChaChaEngine(20);

	void init(byte[] key, byte[] iv, long blockCounter)
	{
		engine.init(true, new ParametersWithIV(new KeyParameter(key), iv));
		engine.seekTo(blockCounter * 64);
	}

	void process(byte[] buffer)
	{
		engine.processBytes(buffer, 0, buffer.length, buffer, 0);
	}
}
