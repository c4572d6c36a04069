/*
 * Generates a key pair for keyAlgorithm, then signs or checks data with signatureAlgorithm; both
 * are found through CryptoProvider.lookup. generateKeys must run before sign or verify, since both
 * read keys, which stays null until then. Each GeneralSecurityException is rethrown as a
 * CryptoException whose message starts with the algorithm name.
 */
package PrideRen;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * A public-key algorithm handed out by a CryptoProvider, run by the JDK or else Bouncy Castle:
 * a key pair, and signatures with it.
 */
public abstract class AsymmetricCipher {
	private String keyAlgorithm;
	private String signatureAlgorithm;
	/**
	 * Protected so subclasses can read or set the pair; each generateKeys call replaces it.
	 */
	protected KeyPair keys;

	protected AsymmetricCipher(String keyAlgorithm, String signatureAlgorithm)
	{
		this.keyAlgorithm = keyAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public void generateKeys(int bits) throws CryptoException
	{
		try {
			KeyPairGenerator generator = CryptoProvider.lookup(KeyPairGenerator::getInstance, KeyPairGenerator::getInstance, keyAlgorithm);
			generator.initialize(bits);
			keys = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new CryptoException(keyAlgorithm + ": " + e.getMessage(), e);
		}
	}

	public byte[] sign(byte[] data) throws CryptoException
	{
		try {
			// Each call builds a new Signature, so sign and verify share no signing state.
			Signature signature = createSignature();
			signature.initSign(keys.getPrivate());
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new CryptoException(signatureAlgorithm + ": " + e.getMessage(), e);
		}
	}

	public boolean verify(byte[] data, byte[] signed) throws CryptoException
	{
		try {
			Signature signature = createSignature();
			signature.initVerify(keys.getPublic());
			signature.update(data);
			return signature.verify(signed);
		} catch (GeneralSecurityException e) {
			throw new CryptoException(signatureAlgorithm + ": " + e.getMessage(), e);
		}
	}

	private Signature createSignature() throws GeneralSecurityException
	{
		return CryptoProvider.lookup(Signature::getInstance, Signature::getInstance, signatureAlgorithm);
	}
}
