package PrideRen;

import java.math.BigInteger;

/**
 * An RSA private key from its numbers. As a java.security RSA key it signs through the JDK's
 * Signature.
 */
class RsaPrivateKey implements java.security.interfaces.RSAPrivateKey {
	protected BigInteger modulus;
	protected BigInteger publicExponent;
	protected BigInteger privateExponent;
	protected BigInteger prime1;
	protected BigInteger prime2;
	private String password;

	void setPassword(String password)
	{
		this.password = password;
	}

	@Override
	public BigInteger getModulus()
	{
		return modulus;
	}

	@Override
	public BigInteger getPrivateExponent()
	{
		return privateExponent;
	}

	@Override
	public String getAlgorithm()
	{
		return "RSA";
	}

	@Override
	public String getFormat()
	{
		return null;
	}

	@Override
	public byte[] getEncoded()
	{
		return null;
	}
}
