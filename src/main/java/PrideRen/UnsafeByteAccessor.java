package PrideRen;

/**
 * Both methods pass their arguments to ByteUtils unchanged.
 */
class UnsafeByteAccessor extends ByteAccessor {
	@Override
	public void putBytes(long value, byte[] buffer, int offset, int len)
	{
		ByteUtils.putBytes(value, buffer, offset, len);
	}

	@Override
	public long getLong(byte[] buffer, int offset, int len)
	{
		return ByteUtils.getLong(buffer, offset, len);
	}
}
