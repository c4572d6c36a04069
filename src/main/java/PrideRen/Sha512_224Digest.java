/*
 * An unkeyed SHA-512/224 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha512_224Digest extends DigestBase {
	public Sha512_224Digest()
	{
		super("SHA-512/224", null);
	}
}
