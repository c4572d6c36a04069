package PrideRen;

/**
 * Type 2 frame whose payload is the stream id followed by a single flags byte.
 */
class ProtoFrameWithFlags extends Http2Frame
{
	// Data Members
	private int streamId = 0;
	private int flags = 0;
	
	@Override
	public byte[] toBytes()
	{
		FrameBuffer w = new FrameBuffer();

		w.writeInt(streamId);
		w.writeByte((byte)flags);
		setType(2);
		setPayload(w.toByteArray());
		
		return super.toBytes();
	}
	
	@Override
	public void parse(byte[] data)
	{
		super.parse(data);
		FrameBuffer r = new FrameBuffer(getPayload());
		
		streamId = r.readInt();
		// The mask turns the signed byte into 0 to 255.
		flags = r.readByte() & 0xff;		
	}	
	
} // ProtoFrameWithFlags
