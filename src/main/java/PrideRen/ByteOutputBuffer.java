/*
 * A growable byte buffer; write appends whole arrays and clear empties it.
 */
package PrideRen;

import java.io.ByteArrayOutputStream;

public class ByteOutputBuffer extends ByteArrayOutputStream
{
	@Override public void write (byte[] data) {writeBytes (data);}
	public void clear() {reset();}
}
