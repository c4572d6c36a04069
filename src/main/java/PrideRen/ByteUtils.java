package PrideRen;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Conversions between strings, bytes and numbers. Multi-byte numbers are little-endian.
 */
public class ByteUtils {
	public static byte[] toBytes(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String bytesToString(byte[] bytes)
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * The characters from start up to, not including, end.
	 */
	public static String substring(String s, int start, int end)
	{
		return s.substring(start, end);
	}

	/**
	 * Splits at each occurrence of the literal separator.
	 */
	public static String[] split(String s, String separator)
	{
		return s.split(Pattern.quote(separator), -1);
	}

	/**
	 * Throws NumberFormatException for text that is not a number.
	 */
	public static int toInt(String s)
	{
		return Integer.parseInt(s.trim());
	}

	/**
	 * Reads the unsigned 16-bit value at offset, as the ZIP format stores it.
	 */
	public static int readUInt16(byte[] buffer, int offset)
	{
		return (int) getLong(buffer, offset, 2);
	}

	public static void putBytes(long value, byte[] buffer, int offset, int len)
	{
		for (int i = 0; i < len; i++)
			buffer[offset + i] = (byte) (value >>> 8 * i);
	}

	public static long getLong(byte[] buffer, int offset, int len)
	{
		long value = 0;
		for (int i = len - 1; i >= 0; i--)
			value = value << 8 | buffer[offset + i] & 0xff;
		return value;
	}
}
