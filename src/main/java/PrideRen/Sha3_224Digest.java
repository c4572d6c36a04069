/*
 * An unkeyed SHA3-224 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha3_224Digest extends DigestBase {
	public Sha3_224Digest()
	{
		super("SHA3-224", null);
	}
}
