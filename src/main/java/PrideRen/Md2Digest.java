/*
 * Digests with MD2, passing null as DigestBase's second argument.
 */
package PrideRen;

public class Md2Digest extends DigestBase {
	public Md2Digest()
	{
		super("MD2", null);
	}
}
