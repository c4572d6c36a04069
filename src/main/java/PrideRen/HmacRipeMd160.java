/*
 * Keyed hash that hands the digest name "RIPEMD160" to KeyedHash.
 */
package PrideRen;

public class HmacRipeMd160 extends KeyedHash {
	public HmacRipeMd160()
	{
		super("RIPEMD160");
	}
}
