/*
 * An unkeyed SHA-224 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha224Digest extends DigestBase {
	public Sha224Digest()
	{
		super("SHA-224", null);
	}
}
