/*
 * Decodes MIME Base64 and, when given a password, undoes the ZIP traditional cipher. Three keys
 * start from fixed constants and are mixed with each UTF-8 password byte. Each data byte is then
 * XORed with a key-stream byte, and the resulting plain byte updates the keys. CRC_TABLE holds the
 * reflected CRC-32 table that crc uses.
 */
package PrideRen;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Entry data carried as Base64 text; with a password, the bytes are the entry's data under the
 * ZIP format's traditional encryption, its 12-byte encryption header first.
 */
public class DataCodec {
	private static final int[] CRC_TABLE = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++)
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			CRC_TABLE[n] = c;
		}
	}

	public static byte[] decode(String data) throws ErrorConverter {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException ex) {
			throw new ErrorConverter(ex);
		}
	}

	public static byte[] decodeWithPassword(String data, String password) throws ErrorConverter {
		byte[] bytes = decode(data);
		int[] keys = { 0x12345678, 0x23456789, 0x34567890 };
		for (byte b : password.getBytes(StandardCharsets.UTF_8))
			updateKeys(keys, b);
		// The first 12 decrypted bytes are the encryption header and are dropped; input shorter
		// than 12 bytes yields an empty array.
		byte[] plain = new byte[Math.max(0, bytes.length - 12)];
		for (int i = 0; i < bytes.length; i++) {
			int temp = (keys[2] | 2) & 0xFFFF;
			byte b = (byte) (bytes[i] ^ ((temp * (temp ^ 1)) >>> 8));
			// The keys advance on the decrypted byte, not the cipher byte, which keeps the key
			// stream in step with the data.
			updateKeys(keys, b);
			if (i >= 12)
				plain[i - 12] = b;
		}
		return plain;
	}

	private static void updateKeys(int[] keys, byte b) {
		keys[0] = crc(keys[0], b);
		keys[1] = (keys[1] + (keys[0] & 255)) * 134775813 + 1;
		keys[2] = crc(keys[2], (byte) (keys[1] >>> 24));
	}

	private static int crc(int crc, byte b) {
		return (crc >>> 8) ^ CRC_TABLE[(crc ^ b) & 255];
	}
}
