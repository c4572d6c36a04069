package PrideRen;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;

/**
 * No provider signs with ElGamal, so the signature is worked out here over the provider's key pair:
 * r = g^k mod p and s = (H - x r) k^-1 mod p-1, H being the SHA-256 of the data; (r, s) are encoded
 * as DSA's are.
 */
public class ElGamalCipher extends AsymmetricCipher {
	private static final SecureRandom random = new SecureRandom();

	public ElGamalCipher()
	{
		super("ElGamal", "ElGamal");
	}

	@Override
	public byte[] sign(byte[] data) throws CryptoException
	{
		DHPrivateKey key = (DHPrivateKey) keys.getPrivate();
		DHParameterSpec params = key.getParams();
		BigInteger order = params.getP().subtract(BigInteger.ONE);
		BigInteger k, r, s;
		do {
			// k must be prime to p-1 to have an inverse
			do {
				k = new BigInteger(order.bitLength(), random).mod(order);
			} while (!k.gcd(order).equals(BigInteger.ONE));
			r = params.getG().modPow(k, params.getP());
			s = hash(data).subtract(key.getX().multiply(r)).multiply(k.modInverse(order)).mod(order);
		} while (s.signum() == 0);
		try {
			return StandardDSAEncoding.INSTANCE.encode(params.getP(), r, s);
		} catch (IOException e) {
			throw new CryptoException("ElGamal: " + e.getMessage(), e);
		}
	}

	@Override
	public boolean verify(byte[] data, byte[] signed) throws CryptoException
	{
		DHPublicKey key = (DHPublicKey) keys.getPublic();
		BigInteger p = key.getParams().getP();
		try {
			BigInteger[] rs = StandardDSAEncoding.INSTANCE.decode(p, signed);
			BigInteger expected = key.getY().modPow(rs[0], p).multiply(rs[0].modPow(rs[1], p)).mod(p);
			return key.getParams().getG().modPow(hash(data), p).equals(expected);
		} catch (IOException | IllegalArgumentException e) {
			throw new CryptoException("ElGamal: " + e.getMessage(), e);
		}
	}

	private static BigInteger hash(byte[] data) throws CryptoException
	{
		return new BigInteger(1, new Sha256Digest().transformFinalBlock(data, 0, data.length));
	}
}
