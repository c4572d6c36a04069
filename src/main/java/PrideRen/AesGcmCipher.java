/*
 * Runs AES in GCM mode without padding, taking its IV from the inherited iv field.
 */
package PrideRen;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.spec.GCMParameterSpec;

public class AesGcmCipher extends SymmetricCipher {
	public AesGcmCipher()
	{
		super("AES", false);
	}

	@Override
	protected String getTransformation()
	{
		return "AES/GCM/NoPadding";
	}

	@Override
	protected AlgorithmParameterSpec getParameters()
	{
		// The 128 is the authentication tag length in bits.
		return new GCMParameterSpec(128, iv);
	}
}
