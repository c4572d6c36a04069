/*
 * An unkeyed SHA3-384 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha3_384Digest extends DigestBase {
	public Sha3_384Digest()
	{
		super("SHA3-384", null);
	}
}
