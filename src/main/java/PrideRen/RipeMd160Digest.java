/*
 * A DigestBase built with the name RIPEMD160 and a null second argument.
 */
package PrideRen;

public class RipeMd160Digest extends DigestBase {
	public RipeMd160Digest()
	{
		super("RIPEMD160", null);
	}
}
