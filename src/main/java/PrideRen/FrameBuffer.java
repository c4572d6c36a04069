package PrideRen;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bytes of an HTTP/2 frame, in network byte order: written to a growing buffer, or read in turn
 * from the array it was made with.
 */
class FrameBuffer
{
	// Data Members
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ByteBuffer in = null;

	public FrameBuffer()
	{
	}

	public FrameBuffer(byte[] data)
	{
		in = ByteBuffer.wrap(data);
	}

	public void writeByte(byte b)
	{
		out.write(b);
	}

	public void writeBytes(byte[] bytes)
	{
		out.writeBytes(bytes);
	}

	public void writeInt(int value)
	{
		out.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
	}

	public byte[] toByteArray()
	{
		return out.toByteArray();
	}

	public byte readByte()
	{
		return in.get();
	}

	public byte[] readBytes(int count)
	{
		byte[] bytes = new byte[count];
		in.get(bytes);
		return bytes;
	}

	public int readInt()
	{
		return in.getInt();
	}
}
