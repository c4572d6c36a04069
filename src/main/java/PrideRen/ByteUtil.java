package PrideRen;

public class ByteUtil {
	/**
	 * Reads the unsigned little-endian 16-bit value at offset, as the ZIP format stores it.
	 */
	public static int readUInt16(byte[] data, int offset) {
		return (data[offset] & 255) | (data[offset + 1] & 255) << 8;
	}
}
