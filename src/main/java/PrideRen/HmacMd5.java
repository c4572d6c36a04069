/*
 * Keyed hash that hands the digest name "MD5" to KeyedHash.
 */
package PrideRen;

public class HmacMd5 extends KeyedHash {
	public HmacMd5()
	{
		super("MD5");
	}
}
