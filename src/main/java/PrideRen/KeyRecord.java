/*
 * Plain holder of a key and its related fields, with no behaviour.
 */
package PrideRen;

public class KeyRecord
{
	public KeyMaterial key;
	public short keyId;
	public byte algorithm;
	public byte[] iv;
	public byte flags;
	public byte[] data;
}
