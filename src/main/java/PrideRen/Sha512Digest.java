/*
 * An unkeyed SHA-512 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha512Digest extends DigestBase {
	public Sha512Digest()
	{
		super("SHA-512", null);
	}
}
