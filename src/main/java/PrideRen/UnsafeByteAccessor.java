package PrideRen;

/**
 * Both methods pass their arguments to ByteUtil unchanged.
 */
class UnsafeByteAccessor extends ByteAccessor {
	@Override
	public void putBytes(long value, byte[] buffer, int offset, int len)
	{
		ByteUtil.putBytes(value, buffer, offset, len);
	}

	@Override
	public long getLong(byte[] buffer, int offset, int len)
	{
		return ByteUtil.getLong(buffer, offset, len);
	}
}
