/*
 * Feeds input either to a MessageDigest or, when a key is set, to a Mac named "Hmac" plus the
 * algorithm. init chooses which of the two exists and sets hashSizeBits from its output length,
 * and processBytes and finishDigest follow that same choice.
 */
package PrideRen;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A digest by its JCA name, from the JDK or else Bouncy Castle. With a key it is the HMAC of that
 * digest.
 */
public class DigestBase extends HashAlgorithm {
	private String algorithm;
	protected byte[] key;
	private MessageDigest digest;
	private Mac mac;

	/**
	 * init runs here, so an unknown algorithm name fails at construction.
	 */
	public DigestBase(String algorithm, byte[] key) throws DigestException
	{
		this.algorithm = algorithm;
		this.key = key;
		init();
	}

	@Override
	public void init() throws DigestException
	{
		try {
			if (key == null) {
				digest = CryptoProvider.lookup(MessageDigest::getInstance, MessageDigest::getInstance, algorithm);
				// Output length in bits, for example 32 bytes give 256.
				hashSizeBits = digest.getDigestLength() * 8;
			} else {
				// Hyphens are dropped from the name, so SHA-256 becomes HmacSHA256, the form JCA
				// uses.
				String name = "Hmac" + algorithm.replace("-", "");
				mac = CryptoProvider.lookup(Mac::getInstance, Mac::getInstance, name);
				mac.init(new SecretKeySpec(key, name));
				hashSizeBits = mac.getMacLength() * 8;
			}
		} catch (GeneralSecurityException e) {
			throw new DigestException("Could not create digest " + algorithm + ": " + e.getMessage(), e);
		}
	}

	@Override
	protected void processBytes(byte[] inputBytes, int inputOffset, int inputLength)
	{
		// mac being set marks the keyed path that init chose.
		if (mac != null)
			mac.update(inputBytes, inputOffset, inputLength);
		else
			digest.update(inputBytes, inputOffset, inputLength);
	}

	@Override
	protected byte[] finishDigest()
	{
		return mac != null ? mac.doFinal() : digest.digest();
	}
}
