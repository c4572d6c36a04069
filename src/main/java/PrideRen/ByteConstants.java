package PrideRen;

public class ByteConstants {
	/**
	 * The shared starting buffer: empty until a caller sets its own.
	 */
	public static byte[] DEFAULT_BUFFER = new byte[0];
}
