package PrideRen;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A cipher handed out by a CryptoProvider, run by the JDK or else Bouncy Castle. A block cipher
 * works in ECB without padding when it has no IV, and in CBC with PKCS#5 padding when it has one.
 */
public abstract class SymmetricCipher {
	private String algorithm;
	private boolean blockCipher;
	protected byte[] key;
	protected byte[] iv;

	protected SymmetricCipher(String algorithm, boolean blockCipher)
	{
		this.algorithm = algorithm;
		this.blockCipher = blockCipher;
	}

	public void setKey(byte[] key)
	{
		this.key = key;
	}

	public void setIV(byte[] iv)
	{
		this.iv = iv;
	}

	public byte[] encrypt(byte[] data) throws CryptoException
	{
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws CryptoException
	{
		return run(Cipher.DECRYPT_MODE, data);
	}

	protected String getTransformation()
	{
		if (!blockCipher)
			return algorithm;
		return algorithm + (iv == null ? "/ECB/NoPadding" : "/CBC/PKCS5Padding");
	}

	protected AlgorithmParameterSpec getParameters()
	{
		return iv == null ? null : new IvParameterSpec(iv);
	}

	private byte[] run(int direction, byte[] data) throws CryptoException
	{
		try {
			Cipher cipher = CryptoProvider.lookup(Cipher::getInstance, Cipher::getInstance, getTransformation());
			cipher.init(direction, new SecretKeySpec(key, algorithm), getParameters());
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new CryptoException(algorithm + ": " + e.getMessage(), e);
		}
	}
}
