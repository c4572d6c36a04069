/*
 * Resolves algorithm names to new algorithm objects for five families: asymmetric ciphers, hashes,
 * keyed hashes, random generators and symmetric ciphers. Each getter lowercases the name, compares
 * it against fixed spellings and returns a fresh instance per call, so no two callers share an
 * object through this provider. A name with no match raises UnknownAlgorithmException quoting the
 * caller's original spelling.
 */
package PrideRen;

import java.util.List;
import java.util.Vector;

class DefaultCryptoProvider extends CryptoProvider  {
   
	private List asymmetricNames = new Vector ();

	private List hashNames = new Vector();

	private List keyedHashNames = new Vector();

	private List randomNames = new Vector();

	private List symmetricNames = new Vector();

	/**
	 * Fills the five lists with lowercase names. Several entries are alternate spellings of one
	 * algorithm, such as sha256 and sha-256, or cast5 and cast128.
	 */
	public DefaultCryptoProvider() {
		asymmetricNames.add("rsa");
		asymmetricNames.add("dsa");
		asymmetricNames.add("elgamal");
		asymmetricNames.add("ecc");

		hashNames.add("sha1");
		hashNames.add("sha256");
		hashNames.add("sha-256");
		hashNames.add("sha384");
		hashNames.add("sha-384");
		hashNames.add("sha512");
		hashNames.add("sha-512");
		hashNames.add("sha224");
		hashNames.add("sha-224");
		hashNames.add("md2");
		hashNames.add("md4");
		hashNames.add("md5");
		hashNames.add("md5sha1");
		
		keyedHashNames.add("hmacsha1");
		keyedHashNames.add("hmacsha256");
		keyedHashNames.add("hmacmd5");
		keyedHashNames.add("hmacsha224");
		keyedHashNames.add("hmacsha384");
		keyedHashNames.add("hmacsha512");
		keyedHashNames.add("hmacripemd160");

		randomNames.add("rng");
		randomNames.add("rc4");

		symmetricNames.add("aes");
		symmetricNames.add("aesgcm");
		symmetricNames.add("3des");
		symmetricNames.add("tripledes");
		symmetricNames.add("des");
		symmetricNames.add("cast5");
		symmetricNames.add("cast128");
		symmetricNames.add("blowfish");
		symmetricNames.add("arcfour");
		symmetricNames.add("chacha20-poly1305");

	}

	@Override
	public String getName() {
		 return  "Acme Default Crypto Provider"; }

	@Override
	public AsymmetricCipher getAsymmetricAlgorithm(String algorithm) throws UnknownAlgorithmException {
		// The unmodified name is kept only for the error message. A null name fails at toLowerCase
		// with NullPointerException before any comparison.
		String requested = algorithm;
		algorithm = algorithm.toLowerCase();
		if (algorithm.equals("rsa"))
		{
			return  new RsaCipher();
		}
		if (algorithm.equals("dsa"))
		{
			return  new DsaCipher();
		}
		if (algorithm.equals("elgamal"))
		{
			return  new ElGamalCipher();
		}
		// Five names, ecc, ecdsa, ecdh, ecies and eddsa, all give an EccCipher, each with point
		// compression switched off before it is returned.
		if (algorithm.equals("ecc") || algorithm.equals("ecdsa") || algorithm.equals("ecdh") || algorithm.equals("ecies") || algorithm.equals("eddsa"))
		{
			EccCipher ret = new EccCipher();
			ret.setPointCompression(false);
			return ret;
		}

		throw new UnknownAlgorithmException("Could not create asymmetric algorithm: \"" + requested + "\" not supported.");
	}

	@Override
	public HashTransform getHashAlgorithm(String algorithm) throws UnknownAlgorithmException {
		String requested = algorithm;
		algorithm = algorithm.toLowerCase();
		// Most hashes accept both a plain and a hyphenated spelling. SHA-256, for example,
		// lowercases to sha-256 and takes the same branch as sha256. md2, md4, md5, md5sha1 and
		// the two shake names have one spelling each.
		if (algorithm.equals("sha1") || algorithm.equals("sha-1"))
		{
			return  new Sha1Digest();
		}
		if (algorithm.equals("md2"))
		{
			return  new Md2Digest();
		}
		if (algorithm.equals("md4"))
		{
			return  new Md4Digest();
		}
		if (algorithm.equals("md5"))
		{
			return  new Md5Digest();
		}
		if (algorithm.equals("md5sha1"))
		{
			return new CombinedDigest();
		}
		if (algorithm.equals("sha224") || algorithm.equals("sha-224"))
		{
			return new Sha224Digest();
		}
		if (algorithm.equals("sha256") || algorithm.equals("sha-256"))
		{
			return new Sha256Digest();
		}
		if (algorithm.equals("sha384") || algorithm.equals("sha-384"))
		{
			return new Sha384Digest();
		}
		if (algorithm.equals("sha512") || algorithm.equals("sha-512"))
		{
			return new Sha512Digest();
		}
		// The slash forms select separate SHA-512/224 and SHA-512/256 classes, not Sha512Digest.
		if (algorithm.equals("sha512/224") || algorithm.equals("sha-512/224"))
		{
			return new Sha512_224Digest();
		}
		if (algorithm.equals("sha512/256") || algorithm.equals("sha-512/256"))
		{
			return new Sha512_256Digest();
		}
		// Three spellings reach RipeMd160Digest, including the short md160.
		if (algorithm.equals("ripemd160") || algorithm.equals("ripemd-160") || algorithm.equals("md160"))
		{
			return new RipeMd160Digest();
		}
		// SHA-3 names take either an underscore or a hyphen after sha3.
		if (algorithm.equals("sha3_224") || algorithm.equals("sha3-224"))
		{
			return new Sha3_224Digest();
		}
		if (algorithm.equals("sha3_256") || algorithm.equals("sha3-256"))
		{
			return new Sha3_256Digest();
		}
		if (algorithm.equals("sha3_384") || algorithm.equals("sha3-384"))
		{
			return new Sha3_384Digest();
		}
		if (algorithm.equals("sha3_512") || algorithm.equals("sha3-512"))
		{
			return new Sha3_512Digest();
		}
		if (algorithm.equals("shake256"))
		{
			return new Shake256Digest();
		}
		if (algorithm.equals("shake128"))
		{
			return new Shake128Digest();
		}

		throw new UnknownAlgorithmException("Could not create hash algorithm: \"" + requested + "\" not supported.");
	}

	@Override
	public HashTransform getHashAlgorithmVariant(String algorithm) throws UnknownAlgorithmException {
		// Every name resolves exactly as in getHashAlgorithm, including the exception for unknown
		// names.
		return getHashAlgorithm(algorithm);
	}

	@Override
	public KeyedHash getKeyedHashAlgorithm(String algorithm) throws UnknownAlgorithmException {
		String requested = algorithm;
		algorithm = algorithm.toLowerCase();
		// Keyed hash names match only in their joined form, so spellings such as hmac-sha1 fall
		// through to the exception.
		if (algorithm.equals("hmacsha1"))
		{
			return new HmacSha1();
		}
		if (algorithm.equals("hmacmd5"))
		{
			return new HmacMd5();
		}
		if (algorithm.equals("hmacsha256"))
		{
			return new HmacSha256();
		}
		if (algorithm.equals("hmacsha224"))
		{
			return new HmacSha224();
		}
		if (algorithm.equals("hmacsha384"))
		{
			return new HmacSha384();
		}
		if (algorithm.equals("hmacsha512"))
		{
			return new HmacSha512();
		}
		if (algorithm.equals("hmacripemd160"))
		{
			return new HmacRipeMd160();
		}

		throw new UnknownAlgorithmException("Could not create keyed hash algorithm: \"" + requested + "\" not supported.");
	}

	@Override
	public RandomGenerator getRandomGenerator(String algorithm) throws UnknownAlgorithmException {


		String requested = algorithm;
		algorithm = algorithm.toLowerCase();
		// Only rng and rc4 are recognised; any other name throws.
		if (algorithm.equals("rng"))
		{
			return new RngGenerator();
		}
		if (algorithm.equals("rc4"))
		{
			return new Rc4Generator();
		}

		throw new UnknownAlgorithmException("Could not create random number generator: \"" + requested + "\" not supported.");
	}

	@Override
	public SymmetricCipher getSymmetricAlgorithm(String algorithm)  throws UnknownAlgorithmException  {
	
		String requested = algorithm;
		algorithm = algorithm.toLowerCase();

		// Each name matches at most one branch, so the order of checks does not change the result.
		// rc4 and arcfour both give ArcfourCipher, while aes and rijndael give different classes.
		// The AEAD variants match only their hyphenated names, aes-gcm and chacha20-poly1305.
		if (algorithm.equals("aes"))
		{
			return  new AesCipher();
		}
		if (algorithm.equals("3des") || algorithm.equals("tripledes"))
		{
			return  new TripleDesCipher();
		}
		if (algorithm.equals("des"))
		{
			return  new DesCipher();
		}
		if (algorithm.equals("rc2"))
		{
			return new Rc2Cipher();
		}
		if (algorithm.equals("cast5") || algorithm.equals("cast128"))
		{
			return  new Cast5Cipher();
		}
		if (algorithm.equals("blowfish"))
		{
			return  new BlowfishCipher();
		}
		if (algorithm.equals("twofish"))
		{
			return  new TwofishCipher();
		}
		if (algorithm.equals("idea"))
		{
			return  new IdeaCipher();
		}
		if (algorithm.equals("rc4") || algorithm.equals("arcfour"))
		{
			return  new ArcfourCipher();
		}
		if (algorithm.equals("tea"))
		{
			return  new TeaCipher();
		}
		if (algorithm.equals("xtea") || algorithm.equals("blocktea"))
		{
			return  new XteaCipher();
		}
		if (algorithm.equals("xxtea") || algorithm.equals("correctedblocktea"))
		{
			return  new XxteaCipher();
		}
		if (algorithm.equals("rijndael"))
		{
			return  new RijndaelCipher();
		}
		if (algorithm.equals("aes-gcm"))
		{
			return new AesGcmCipher();
		}
		if (algorithm.equals("chacha20"))
		{
			return new ChaCha20Cipher();
		}
		if (algorithm.equals("chacha20-poly1305"))
		{
			return new ChaCha20Poly1305Cipher();
		}

		throw new UnknownAlgorithmException("Could not create symmetric algorithm: \"" + requested + "\" not supported."); 

	}

	
}
