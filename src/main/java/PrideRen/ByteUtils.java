package PrideRen;

import java.nio.charset.StandardCharsets;

public class ByteUtils
{
	public static String bytesToString(byte[] bytes)
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
