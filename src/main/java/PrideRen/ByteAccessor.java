package PrideRen;

/**
 * Packs an integer into a byte range and reads it back.
 */
abstract class ByteAccessor {
	public abstract void putBytes(long value, byte[] buffer, int offset, int len);

	public abstract long getLong(byte[] buffer, int offset, int len);
}
