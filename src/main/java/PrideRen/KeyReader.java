package PrideRen;

/**
 * Reads a key blob in the SSH wire form: big-endian 32-bit values, and byte strings that each
 * follow their 32-bit length.
 */
class KeyReader {
	private byte[] data;
	private int position;

	KeyReader(byte[] data)
	{
		this.data = data;
	}

	int readValue() throws EncodingException
	{
		if (position + 4 > data.length)
			throw new EncodingException(280, "Unexpected end of key data.");
		int value = (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8 | data[position + 3] & 0xff;
		position += 4;
		return value;
	}

	byte[] readBytes() throws EncodingException
	{
		int length = readValue();
		if (length < 0 || length > data.length - position)
			throw new EncodingException(280, "Unexpected end of key data.");
		byte[] bytes = java.util.Arrays.copyOfRange(data, position, position + length);
		position += length;
		return bytes;
	}
}
