/*
 * Gives code in the package read access to a HashAlgorithm's hashValue field.
 */
package PrideRen;

class DigestUtil {
	static byte[] getHash(HashAlgorithm hash)
	{
		return hash.hashValue;
	}
}
