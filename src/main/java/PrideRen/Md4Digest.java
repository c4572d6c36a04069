/*
 * Digests with MD4, passing null as DigestBase's second argument.
 */
package PrideRen;

public class Md4Digest extends DigestBase {
	public Md4Digest()
	{
		super("MD4", null);
	}
}
