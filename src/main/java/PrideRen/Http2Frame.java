package PrideRen;

/**
 * An HTTP/2 frame: a 9-byte header (24-bit payload length, type, flags, then a reserved bit and the
 * 31-bit stream id) followed by the payload. A frame type fills the payload in toBytes and reads
 * it back in parse.
 */
class Http2Frame
{
	// Data Members
	private int length = 0;
	private int type = 0;
	private int flags = 0;
	private int streamId = 0;
	private byte[] payload = new byte[0];

	public int getLength()
	{
		return length;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getStreamId()
	{
		return streamId;
	}

	public void setStreamId(int streamId)
	{
		this.streamId = streamId;
	}

	public byte[] getPayload()
	{
		return payload;
	}

	public void setPayload(byte[] payload)
	{
		this.payload = payload;
		length = payload.length;
	}

	public byte[] toBytes()
	{
		FrameBuffer w = new FrameBuffer();

		w.writeInt((length << 8) | type);
		w.writeByte((byte)flags);
		w.writeInt(streamId & 0x7fffffff);
		w.writeBytes(payload);

		return w.toByteArray();
	}

	public void parse(byte[] frame)
	{
		FrameBuffer r = new FrameBuffer(frame);

		int lengthAndType = r.readInt();
		length = lengthAndType >>> 8;
		type = lengthAndType & 0xff;
		flags = r.readByte() & 0xff;
		streamId = r.readInt() & 0x7fffffff;
		payload = r.readBytes(length);
	}
}
