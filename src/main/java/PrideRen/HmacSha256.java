/*
 * Keyed hash that hands the digest name "SHA256" to KeyedHash.
 */
package PrideRen;

public class HmacSha256 extends KeyedHash {
	public HmacSha256()
	{
		super("SHA256");
	}
}
