/*
 * An unkeyed SHA3-512 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha3_512Digest extends DigestBase {
	public Sha3_512Digest()
	{
		super("SHA3-512", null);
	}
}
