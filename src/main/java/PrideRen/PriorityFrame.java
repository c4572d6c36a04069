package PrideRen;

/**
 * HTTP/2 PRIORITY frame, type 2: the payload is the stream dependency followed by a single weight
 * byte.
 */
class PriorityFrame extends Http2Frame
{
	// Data Members
	private int streamDependency = 0;
	private int weight = 0;
	
	@Override
	public byte[] toBytes()
	{
		FrameBuffer w = new FrameBuffer();

		w.writeInt(streamDependency);
		w.writeByte((byte)weight);
		setType(2);
		setPayload(w.toByteArray());
		
		return super.toBytes();
	}
	
	@Override
	public void parse(byte[] data)
	{
		super.parse(data);
		FrameBuffer r = new FrameBuffer(getPayload());
		
		streamDependency = r.readInt();
		// The mask turns the signed byte into 0 to 255.
		weight = r.readByte() & 0xff;		
	}	
	
} // PriorityFrame
