package PrideRen;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class ByteUtils
{
	public static String bytesToString(byte[] bytes)
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Splits at each occurrence of sep, keeping empty parts, so "22-" gives "22" and "".
	 */
	public static String[] split(String s, String sep)
	{
		return s.split(Pattern.quote(sep), -1);
	}

	/**
	 * Throws NumberFormatException for text that is not a decimal number.
	 */
	public static int toInt(String s)
	{
		return Integer.parseInt(s.trim());
	}
}
