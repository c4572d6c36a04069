/*
 * An unkeyed SHA3-256 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha3_256Digest extends DigestBase {
	public Sha3_256Digest()
	{
		super("SHA3-256", null);
	}
}
