/*
 * Keyed hash that hands the digest name "SHA1" to KeyedHash.
 */
package PrideRen;

public class HmacSha1 extends KeyedHash {
	public HmacSha1()
	{
		super("SHA1");
	}
}
