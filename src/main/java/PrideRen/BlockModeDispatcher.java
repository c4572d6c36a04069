package PrideRen;

/**
 * Subclasses supply the per-mode block transforms. This class checks array bounds, trims lengths
 * to whole blocks where needed and picks the transform from mode and segmentBits.
 */
abstract class BlockModeDispatcher {
	
	// State flags
	protected boolean ready = false;
	protected boolean closed = false;

	// Number of bytes in a block (also size of the feedback array)
	protected int blockSize = 0;
	protected int keyLength = 0;
	protected int segmentBits = 0;

	// Array holding the feedback value for stream cipher modes
	protected byte[] feedback = null;
	protected byte[] iv = null;

	// Mode of operation
	protected int mode = 2;
	protected int padding = 1;
	protected boolean bypass = false;

	// Used in buffering mode to buffer 2 blocks (so stream can end w/ final block)
	protected byte[] pending = null;
	protected int pendingLength = 0;

	protected BlockModeDispatcher(byte[] initialVector, int blockBytes, int keyLength, int mode, int padding, int segmentLength ) {
		this.blockSize = blockBytes;
		this.keyLength = keyLength;
		this.segmentBits = segmentLength;
		this.mode = mode;
		this.padding = padding;

		// The vector is cloned, so later changes to the caller's array do not reach this instance.
		// A null vector stays null.
		this.iv = initialVector != null ? initialVector.clone() : null;
		this.feedback = new byte[ this.blockSize ];
		// Holds up to two blocks, so buffered mode can keep the last block back until the stream
		// ends.
		this.pending = new byte[ 2 * this.blockSize ];
		this.pendingLength = 0;
	}

	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * Process the provided data according to the implementation used.
	 * 
	 * @param input
	 *            Byte stream input
	 * @param inOff
	 *            Offset to begin reading from in input array
	 * @param inLen
	 *            Number of bytes to process
	 * @param output
	 *            Byte stream output
	 * @param outOff
	 *            Offset to begin writing to in output array
	 */
	public int process(byte[] input, int inOff, int inLen, byte[] output, int outOff)
			throws Exception {
		if(inOff + inLen > input.length) {
			throw new Exception("Input offset and length combination goes beyond bounds of array.");
		}
		// The output check uses the untrimmed inLen, so the output must have room for the full
		// request even if fewer bytes are written.
		if(outOff + inLen > output.length){
			throw new Exception("Output offset and length combination goes beyond bounds of array.");
		}
		
		// Bypass skips all mode handling and reports the whole input as processed.
		if(bypass){
			processBypassBlocks(input, inOff, inLen, output, outOff);
			return inLen;
		}
		
		if(!(mode == 4 || mode == 3)) {
			// Outside the CFB and OFB modes only whole blocks are processed
			inLen = (inLen / blockSize) * blockSize;
		}
		return this.processByMode(input, inOff, inLen, output, outOff);

	}

	/**
	 * Mode 1 is ECB, 2 CBC, 3 CFB, 4 OFB and 5 buffered. A segmentBits of 8 selects the byte-wise
	 * CFB and OFB variants.
	 */
	public int processByMode(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception{
		if(mode == 2) {
			processCbcBlocks(input, inOff, inLen, output, outOff);
		} else if(mode == 1) {
			processEcbBlocks(input, inOff, inLen, output, outOff);
		} else if(mode == 3) {
			if(segmentBits == 8) {
				processCfb8Blocks(input, inOff, inLen, output, outOff);
			} else {
				processCfbBlocks(input, inOff, inLen, output, outOff);
			}
		} else if(mode == 4) {
			if(segmentBits == 8) {
				processOfb8Blocks(input, inOff, inLen, output, outOff);
			} else {
				processOfbBlocks(input, inOff, inLen, output, outOff);
			}
		} else if(mode == 5) {
			return processBuffered(input, inOff, inLen, output, outOff);
		}
		return inLen;
	}
	/**
	 * Returns the number of bytes written, not the number consumed. At most two blocks stay
	 * pending after each call.
	 */
	protected int processBuffered(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception {
		
		// Process whole blocks while more than two blocks would remain pending
		int processed = 0;
		// With blockSize 16, pendingLength 16 and inLen 48 (64 total), the loop stops at 32
		// because 32 remaining is not above 32. So 32 bytes are written and 32 stay pending.
		while((pendingLength + inLen - processed) > 2 * blockSize) {
			processed += blockSize;
		}
		if(processed > 0) {
			byte[] combinedData = new byte[pendingLength + inLen];
			System.arraycopy(pending, 0, combinedData, 0, pendingLength);
			System.arraycopy(input, inOff, combinedData, pendingLength, inLen);
			// Encrypt in ECB mode for buffering
			processEcbBlocks(combinedData, 0, processed, output, outOff);
			pendingLength = combinedData.length - processed;
			// The remainder moves to the front of pending. By the loop above it never exceeds two
			// blocks.
			System.arraycopy(combinedData, processed, pending, 0, pendingLength);
		} else {
			// Nothing is written here. The total is at most two blocks, so the input fits after
			// the existing pending bytes.
			System.arraycopy(input, inOff, pending, pendingLength, inLen);
			pendingLength += inLen;
		}
		return processed;
	}

	
	protected abstract void processCbcBlocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

	protected abstract void processEcbBlocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

	protected abstract void processCfbBlocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

	protected abstract void processCfb8Blocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

	protected abstract void processOfbBlocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

    protected abstract void processOfb8Blocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception ;

	protected abstract void processBypassBlocks(byte[] input, int inOff, int inLen, byte[] output, int outOff) throws Exception;
	
	
}
