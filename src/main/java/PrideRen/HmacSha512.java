/*
 * Keyed hash that hands the digest name "SHA512" to KeyedHash.
 */
package PrideRen;

public class HmacSha512 extends KeyedHash {
	public HmacSha512()
	{
		super("SHA512");
	}
}
