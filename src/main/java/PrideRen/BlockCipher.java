package PrideRen;

import javax.crypto.Cipher;

/**
 * State and mode dispatch of a block cipher whose subclass supplies the per-mode loops. Modes: 1 ECB,
 * 2 CBC, 3 CFB (CFB-8 when segmentBits is 8), 4 OFB, 5 CBC with ciphertext stealing. cipherMode is
 * Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; paddingMode is read by doFinal.
 */
abstract class BlockCipher {
	protected int blockSize;
	protected int outputBlockSize;
	protected int mode;
	protected int cipherMode;
	protected int paddingMode;
	protected int segmentBits;
	protected byte[] iv;
	protected byte[] workBlock;
	// Ciphertext stealing keeps the last outputBlockSize bytes here.
	protected byte[] cipherBuffer;
	protected boolean singleBlockMode;
	protected boolean keyReady;
	protected boolean ivReady;

	protected BlockCipher(byte[] iv, int blockSize, int outputBlockSize, int mode, int cipherMode, int paddingMode)
	{
		// The mode loops overwrite iv, so the caller's array is copied.
		this.iv = iv == null ? new byte[blockSize] : iv.clone();
		this.blockSize = blockSize;
		this.outputBlockSize = outputBlockSize;
		this.mode = mode;
		this.cipherMode = cipherMode;
		this.paddingMode = paddingMode;
		this.segmentBits = blockSize * 8;
		workBlock = new byte[blockSize];
	}

	protected abstract void processBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void decryptCbcBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void processOfbBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void encryptCfb8Blocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void decryptCfb8Blocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void processCfbBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected abstract void processSingleBlock(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception;

	protected void processData(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
	{
		switch (mode) {
		case 1:
			processBlocks(data, offset, length, output, outputOffset);
			break;
		case 3:
			if (segmentBits != 8)
				processCfbBlocks(data, offset, length, output, outputOffset);
			else if (cipherMode == Cipher.ENCRYPT_MODE)
				encryptCfb8Blocks(data, offset, length, output, outputOffset);
			else
				decryptCfb8Blocks(data, offset, length, output, outputOffset);
			break;
		case 4:
			processOfbBlocks(data, offset, length, output, outputOffset);
			break;
		default:
			decryptCbcBlocks(data, offset, length, output, outputOffset);
		}
	}

	/**
	 * Runs all but the last one to two blocks through processData and keeps those last bytes in
	 * cipherBuffer, their count in outputBlockSize, for ciphertext stealing. Returns the bytes written.
	 */
	protected int encryptPartial(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
	{
		int kept = length <= blockSize ? length : length - ((length - 1) / blockSize - 1) * blockSize;
		processData(data, offset, length - kept, output, outputOffset);
		cipherBuffer = new byte[2 * blockSize];
		System.arraycopy(data, offset + length - kept, cipherBuffer, 0, kept);
		outputBlockSize = kept;
		return length - kept;
	}
}
