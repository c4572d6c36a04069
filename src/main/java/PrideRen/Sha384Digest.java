/*
 * An unkeyed SHA-384 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha384Digest extends DigestBase {
	public Sha384Digest()
	{
		super("SHA-384", null);
	}
}
