/*
 * The base class for crypto providers. Each subclass supplies a name and a factory for each family
 * of algorithms, throwing UnknownAlgorithmException for names it does not support. The static
 * lookup helper tries a JDK factory first and falls back to a second factory, to which it passes
 * the shared Bouncy Castle provider instance.
 */
package PrideRen;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Hands out algorithms by name.
 */
public abstract class CryptoProvider {
	/**
	 * A single instance, created when the class loads and shared by every lookup.
	 */
	static final Provider BOUNCY_CASTLE = new BouncyCastleProvider();

	interface Factory<T> {
		T create(String name) throws GeneralSecurityException;
	}

	interface ProviderFactory<T> {
		T create(String name, Provider provider) throws GeneralSecurityException;
	}

	/**
	 * The JDK's implementation of a JCA name, or Bouncy Castle's where the JDK has none.
	 */
	static <T> T lookup(Factory<T> jdk, ProviderFactory<T> other, String name) throws GeneralSecurityException
	{
		try {
			return jdk.create(name);
		} catch (NoSuchAlgorithmException e) {
			return other.create(name, BOUNCY_CASTLE);
		}
	}

	public abstract String getName();

	public abstract AsymmetricCipher getAsymmetricAlgorithm(String algorithm) throws UnknownAlgorithmException;

	public abstract HashTransform getHashAlgorithm(String algorithm) throws UnknownAlgorithmException;

	public abstract HashTransform getHashAlgorithmVariant(String algorithm) throws UnknownAlgorithmException;

	public abstract KeyedHash getKeyedHashAlgorithm(String algorithm) throws UnknownAlgorithmException;

	public abstract RandomGenerator getRandomGenerator(String algorithm) throws UnknownAlgorithmException;

	public abstract SymmetricCipher getSymmetricAlgorithm(String algorithm) throws UnknownAlgorithmException;
}
