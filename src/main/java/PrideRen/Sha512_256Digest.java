/*
 * An unkeyed SHA-512/256 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha512_256Digest extends DigestBase {
	public Sha512_256Digest()
	{
		super("SHA-512/256", null);
	}
}
