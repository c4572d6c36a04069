/*
 * Keyed hash that hands the digest name "SHA224" to KeyedHash.
 */
package PrideRen;

public class HmacSha224 extends KeyedHash {
	public HmacSha224()
	{
		super("SHA224");
	}
}
