package PrideRen;

/**
 * Runs data through buffer one block at a time; the subclass's transform works on buffer in place.
 */
abstract class BlockCipherBase {
	protected int blockSize;
	protected byte[] buffer;
	protected boolean chained;
	protected boolean flushOnClose;
	// A short last block is filled with zeros before the transform.
	protected boolean zeroPadded;

	protected BlockCipherBase(byte[] iv, int blockSize, int outputBlockSize, int mode, int cipherMode, int paddingMode)
	{
		this.blockSize = blockSize;
		buffer = new byte[blockSize];
	}

	protected abstract void transform() throws Exception;

	public byte[] doFinal(byte[] data, int offset, int length) throws Exception
	{
		byte[] result = new byte[length];
		for (int done = 0; done < length; done += blockSize) {
			int count = Math.min(blockSize, length - done);
			if (count < blockSize && !zeroPadded)
				throw new Exception("Length must be a multiple of InputBlockSize.");
			java.util.Arrays.fill(buffer, (byte) 0);
			System.arraycopy(data, offset + done, buffer, 0, count);
			transform();
			System.arraycopy(buffer, 0, result, done, count);
		}
		return result;
	}
}
