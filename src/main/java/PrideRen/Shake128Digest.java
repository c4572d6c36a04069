/*
 * An unkeyed digest that hands DigestBase the name SHAKE128-256 and a null key.
 */
package PrideRen;

public class Shake128Digest extends DigestBase {
	public Shake128Digest()
	{
		super("SHAKE128-256", null);
	}
}
