/*
 * Keyed hash that hands the digest name "SHA384" to KeyedHash.
 */
package PrideRen;

public class HmacSha384 extends KeyedHash {
	public HmacSha384()
	{
		super("SHA384");
	}
}
