package PrideRen;

import java.io.ByteArrayOutputStream;

/**
 * DER bytes being built; writeTag wraps everything written so far in a tag and its length.
 */
class EncodedBuffer {
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	void writeBytes(byte[] data)
	{
		bytes.write(data, 0, data.length);
	}

	void writeTag(int tag)
	{
		byte[] content = toBytes();
		bytes.reset();
		bytes.write(tag);
		int length = content.length;
		if (length < 128) {
			bytes.write(length);
		} else {
			int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
			bytes.write(0x80 | count);
			for (int i = count - 1; i >= 0; i--)
				bytes.write(length >>> 8 * i);
		}
		writeBytes(content);
	}

	byte[] toBytes()
	{
		return bytes.toByteArray();
	}
}
