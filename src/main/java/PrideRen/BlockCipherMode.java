/*
 * Implements block-cipher chaining modes on top of one abstract block transform: each mode loads
 * bytes into the shared workBlock, calls encryptBlock to transform it in place, then copies or
 * XORs the result out. The iv array is the carried chaining state. The CBC, OFB and CFB routines
 * read it at the start and write the final register or last input block back, so consecutive calls
 * continue one stream. doFinal is the entry point: it picks single-block, ciphertext-stealing or
 * bulk processing from mode, then strips padding according to paddingMode.
 */
package PrideRen;

abstract class BlockCipherMode extends BlockCipher { 
	protected BlockCipherMode(byte[] iv, int blockSize, int outputBlockSize, int mode, int cipherMode, int paddingMode)
	{ super(iv, blockSize, outputBlockSize, mode, cipherMode, paddingMode); }

 	@Override
    protected void processBlocks(byte[] data, int offset, int length, byte[] output,int outputOffset) throws Exception
    {

        // Each block is transformed on its own with no chaining. Every pass consumes exactly
        // blockSize bytes, so length is expected to be a whole number of blocks.
        while (length > 0) {
 
            System.arraycopy(data, offset, workBlock, 0, blockSize);
            offset += blockSize;
            encryptBlock();
            System.arraycopy(workBlock, 0, output, outputOffset, blockSize);
            outputOffset += blockSize;
            length -= blockSize;
        }

    }
 	@Override
    protected void decryptCbcBlocks(byte[] data, int offset, int length, byte[]output, int outputOffset) throws Exception
    {
        // Each block is transformed, XORed with iv, and then its input bytes replace iv, so the
        // next block chains from this one. At each index the XOR reads iv[i] before it is
        // overwritten. On return iv holds the last input block, which is why finishCts saves and
        // restores iv around its calls.
        while (length > 0) {
            System.arraycopy(data, offset, workBlock, 0, blockSize);
            encryptBlock();

            for (int i = 0; i < blockSize; i++) {
                workBlock[i] ^= iv[i];
                iv[i] = data[offset++];
            }

            System.arraycopy(workBlock, 0, output, outputOffset, blockSize);
            outputOffset += blockSize;
            length -= blockSize;
        }
    }
 	@Override
    protected void processOfbBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
    {
        // Seeds the register from iv, and each pass transforms the register again to make the next
        // keystream block. For length 20 and blockSize 16 there are two transforms, using 16 bytes
        // and then 4. The 12 unused bytes are not carried over, because the next call starts by
        // transforming the saved register.
        System.arraycopy(iv, 0, workBlock, 0, blockSize);
        while (length > 0) {
            encryptBlock();
            int blockLength = Math.min(length, blockSize);
            for (int i = 0; i < blockLength; i++)
            output[outputOffset++] = (byte) (workBlock[i] ^ data[offset++]);
            length -= blockLength;
        }
        System.arraycopy(workBlock, 0, iv, 0, blockSize);
    }
 	@Override
    protected void encryptCfb8Blocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
    {
        System.arraycopy(iv, 0, workBlock, 0, blockSize);
        byte[] tmp = new byte[blockSize];

        // Works one byte per pass. tmp keeps the register as it was before the transform, and the
        // first keystream byte is XORed with the input byte. The output byte goes into the last
        // register slot, and tmp[1..] shifted down fills slots 0 to blockSize-2, dropping the
        // oldest byte.
        while (length > 0) {
            System.arraycopy(workBlock, 0, tmp, 0, blockSize);
            encryptBlock();
            output[outputOffset++] = (byte) (workBlock[0] ^ data[offset++]);
            length--;
            // The arraycopy below writes only slots 0 to blockSize-2, so this last-slot value
            // survives it.
            workBlock[blockSize - 1] = output[outputOffset - 1];
            System.arraycopy(tmp, 1, workBlock, 0, blockSize - 1);
        }
        System.arraycopy(workBlock, 0, iv, 0, blockSize);
    }
 	@Override
    protected void decryptCfb8Blocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
    {
        System.arraycopy(iv, 0, workBlock, 0, blockSize);
        byte[] tmp = new byte[blockSize];

        while (length > 0) {
            System.arraycopy(workBlock, 0, tmp, 0, blockSize);
            encryptBlock();
            // The XOR must read data[offset] before offset advances. Here the input byte is fed
            // back into the register, while encryptCfb8Blocks feeds back its output byte, so in
            // both directions the register receives the same byte stream.
            byte val = (byte) (workBlock[0] ^ data[offset]);
            workBlock[blockSize - 1] = data[offset++];
            output[outputOffset++] = val;
            length--;
            System.arraycopy(tmp, 1, workBlock, 0, blockSize - 1);
        }
        System.arraycopy(workBlock, 0, iv, 0, blockSize);
    }
 	@Override

    protected void processCfbBlocks(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
    {
        System.arraycopy(iv, 0, workBlock, 0, blockSize);
        while (length > 0) {
            encryptBlock();
            int blockLength = Math.min(length, blockSize);
            // In this full-width variant each input byte replaces the keystream byte it was XORed
            // with, so the next transform runs on input bytes. On a short final block only the
            // first blockLength slots are replaced and the rest keep keystream bytes. That mixed
            // register is what gets saved to iv.
            for (int i = 0; i < blockLength; i++) {
                byte val = (byte) (workBlock[i] ^ data[offset]);
                workBlock[i] = data[offset++];
                output[outputOffset++] = val;
            }
            length -= blockLength;
        }
        System.arraycopy(workBlock, 0, iv, 0, blockSize);
    }
 	@Override
    protected void processSingleBlock(byte[] data, int offset, int length, byte[] output, int outputOffset) throws Exception
    {
        // workBlock is reallocated to exactly length bytes whenever its size differs, so any
        // length is transformed in one encryptBlock call. Afterwards the shared workBlock may no
        // longer be blockSize long.
        if (workBlock == null || workBlock.length != length)
        workBlock = new byte[length];
        System.arraycopy(data, offset, workBlock, 0, length);
        encryptBlock();
        System.arraycopy(workBlock, 0, output, outputOffset, length);
    }

    /**
     * Finishes ciphertext stealing. encryptPartial first writes the leading result into output.
     * Then the first outputBlockSize bytes of cipherBuffer, one full block plus a tail of
     * outputBlockSize-blockSize bytes, are turned into the last part of the output.
     */
    protected byte[] finishCts(byte[] data, int offset, int length) throws Exception
    {
        byte[] output = new byte[length+outputBlockSize];
        int outputSize = encryptPartial(data,offset,length,output,0);

        // Stealing needs a tail beyond the first full block; with outputBlockSize at or below
        // blockSize there is none.
        if (outputBlockSize<=blockSize)
            throw new Exception("CTS require the cipher text to be longer than one block.");

        byte[] tmp = new byte[blockSize];
        System.arraycopy(iv, 0, tmp, 0, blockSize);

        // The tail, zero-padded to a full block, serves as iv while the first full block is
        // transformed into cs1. With blockSize 16 and outputBlockSize 20, that iv is 4 tail bytes
        // followed by 12 zeros.
        System.arraycopy(cipherBuffer, blockSize, iv, 0, outputBlockSize-blockSize);
        for (int i = (outputBlockSize-blockSize); i<blockSize; i++)
            iv[i] = 0;

        byte[] cs1 = new byte[blockSize];
        decryptCbcBlocks(cipherBuffer, 0, blockSize, cs1, 0);

        // decryptCbcBlocks overwrote iv with its input block, so the saved chaining value is put
        // back before the second call.
        System.arraycopy(tmp, 0, iv, 0, blockSize);

        byte[] cbc = new byte[blockSize];
        // The second input block joins the tail with the bytes of cs1 that lie past the tail
        // length. In the 16/20 example this is 4 tail bytes, then cs1[4..16).
        System.arraycopy(cipherBuffer, blockSize, cbc, 0, outputBlockSize-blockSize);
        System.arraycopy(cs1, outputBlockSize-blockSize, cbc, outputBlockSize-blockSize, 2*blockSize-outputBlockSize);

        byte[] cs2 = new byte[blockSize];
        decryptCbcBlocks(cbc,0, blockSize, cs2, 0);

        // The result is the leading output, then cs2 as a full block, then the first tail-length
        // bytes of cs1. This fills exactly outputSize+outputBlockSize bytes, since 16 + 4 = 20 in
        // the example.
        byte[] finalBlock = new byte[outputSize+outputBlockSize];
        System.arraycopy(output, 0, finalBlock, 0, outputSize);
        System.arraycopy(cs2, 0, finalBlock, outputSize, cs2.length);
        System.arraycopy(cs1, 0, finalBlock, outputSize+cs2.length, outputBlockSize-blockSize);

        return finalBlock;
    }


    protected abstract void encryptBlock() throws Exception;

    /**
     * Ignores all its arguments; this class keeps no nonce, associated data or tag state.
     */
    public void init(byte[] nonce, byte[] associatedData, byte[] tagTarget, int tagLen)
    { }
   
	public byte[] doFinal(byte[] data, int offset, int length) throws Exception
	{
	if ((offset+length)>data.length)
		throw new Exception("Offset and length combination goes beyond bounds of array.");

	// Single-block mode skips the mode and padding logic and returns exactly length bytes.
	if (singleBlockMode)
	{
		byte[]result = new byte[length];
		processSingleBlock(data,offset,length,result,0);
		return result;
	}

	if (mode == 5)
		return finishCts(data, offset, length);

	// Modes 3 and 4 accept any length and are also exempt from padding removal below; every other
	// mode needs whole blocks here.
	if (mode != 4 &&
		mode != 3 && length % blockSize != 0)
		throw new Exception("Length must be a multiple of InputBlockSize.");

	byte[]result = new byte[length];
	processData(data, offset, length, result, 0);

	if (mode != 4 && mode != 3)
	{
		int paddingLength=0;
		switch(paddingMode)
		{
			// Padding mode 3 counts trailing zero bytes. A result ending 41 00 00 loses two bytes,
			// and an all-zero result is stripped to empty.
			case 3:
				while (result.length>paddingLength && result[result.length-(1+paddingLength)]==0)
					paddingLength++;
				break;
			case 2:
			case 4:
			// The last byte, read unsigned as 0 to 255, is the count to drop; for example, a final
			// 0x04 removes 4 bytes.
			case 5:paddingLength = result[result.length-1] & 0xff;
				break;
			default:break;
		}

		// A count larger than the result cannot be stripped, for example a last byte of 0x20 on a
		// 16-byte result. Padding modes not listed above leave the count at zero and the result
		// unchanged.
		if (paddingLength>result.length)
			throw new PaddingException("Invalid padding. This may be an indication that the key is incorrect.");

		if (paddingLength>0)
		{
			byte[] cleared = new byte[result.length-paddingLength];
			System.arraycopy(result, 0,cleared,0,cleared.length);
			result = cleared;
		}
	}
	
	return result;
	}

}
