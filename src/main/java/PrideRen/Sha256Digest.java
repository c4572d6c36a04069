/*
 * An unkeyed SHA-256 digest: DigestBase gets the algorithm name and a null key.
 */
package PrideRen;

public class Sha256Digest extends DigestBase {
	public Sha256Digest()
	{
		super("SHA-256", null);
	}
}
