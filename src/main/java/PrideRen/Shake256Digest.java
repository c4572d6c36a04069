/*
 * An unkeyed digest that hands DigestBase the name SHAKE256-512 and a null key.
 */
package PrideRen;

public class Shake256Digest extends DigestBase {
	public Shake256Digest()
	{
		super("SHAKE256-512", null);
	}
}
