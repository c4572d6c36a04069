/*
 * Digests with MD5, passing null as DigestBase's second argument.
 */
package PrideRen;

public class Md5Digest extends DigestBase {
	public Md5Digest()
	{
		super("MD5", null);
	}
}
