/*
 * A SymmetricCipher for the "ChaCha20" algorithm, with its flag false.
 */
package PrideRen;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.spec.ChaCha20ParameterSpec;

public class ChaCha20Cipher extends SymmetricCipher {
	public ChaCha20Cipher()
	{
		super("ChaCha20", false);
	}

	/**
	 * The JDK takes iv as the 12-byte nonce, and the block counter starts at 0.
	 */
	@Override
	protected AlgorithmParameterSpec getParameters()
	{
		return new ChaCha20ParameterSpec(iv, 0);
	}
}
