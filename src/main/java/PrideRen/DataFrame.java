/*
 * Builds and reads an HTTP/2 DATA frame, type 0. The payload is an optional pad-length byte, the
 * data, then that many zero bytes of padding; flag 0x01 marks end of stream and flag 0x08 marks
 * padding.
 */
package PrideRen;

class DataFrame extends Http2Frame
{
	// Data Members
	private int padLength = 0;
	private byte[] data = null;
	
	public void setData(byte[] data, int offset, int length)
	{
		// Copies the slice, so later changes to the caller's array don't reach the frame; a zero
		// length leaves an empty array rather than null.
		this.data = new byte[length];
		if (length > 0) System.arraycopy(data,offset,this.data,0,length);
	}

	public int getPadLength()
	{
		return padLength;
	}

	public void setPadLength(int padLength)
	{
		this.padLength = padLength;
	}

	public byte[] getData()
	{
		return data;
	}

	public boolean isEndStream()
	{
		return ((getFlags() & 0x01) == 0x01);
	}

	public void setEndStream()
	{
		setFlags(getFlags() | 0x01);
	}

	@Override
	public byte[] toBytes()
	{
		FrameBuffer w = new FrameBuffer();

		if (padLength > 0)
		{
			w.writeByte((byte)padLength);
			// The PADDED flag tells the reader that the first payload byte is the pad length.
			setFlags(getFlags() | 0x08);
		}
		w.writeBytes(data);
		if (padLength > 0)
			w.writeBytes(new byte[padLength]);
		setType(0);
		setPayload(w.toByteArray());

		return super.toBytes();
	}
	
	@Override
	public void parse(byte[] frame)
	{
		super.parse(frame);
		FrameBuffer r = new FrameBuffer(getPayload());
		int dataLen = getLength();
		
		if ((getFlags() & 0x08) == 0x08)
		{
			padLength = r.readByte() & 0xff;
			// For example, with frame length 10 and pad length 3, the data is 10 - 1 - 3 = 6
			// bytes.
			dataLen -= (1 + padLength);
			
			if (getPadLength() >= getLength())
			{
				throw new Http2Exception(1, "PROTOCOL_ERROR: Receive Data Frame with PadLength " + 
					getPadLength() + " more than dataLen " + dataLen + ".");
			}
		}
		
		data = r.readBytes(dataLen);
	}
}
