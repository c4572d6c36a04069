/*
 * Holds the fields of one connection's state; clone builds a new instance and copies the three
 * byte arrays into fresh buffers, so the copy and the original don't share them.
 */
package PrideRen;

public class ConnectionState
{
	public long 		timestamp 	= 0;
	public short 		port 		= 0;
	public byte 		flags 		= 0;
	public String 		token 		= "";
	public int 		state 		= 0;
	public byte 		version 	= 0;
	public byte[] 		key			= new byte[16];
	public byte[] 		hash		= new byte[20];
	public byte	 		mode		= 0;
	public byte[]		secret		= new byte[32];

	@Override
	public ConnectionState clone()
	{
		ConnectionState cs = new ConnectionState();
		cs.timestamp = timestamp;
		cs.port = port;
		cs.flags = flags;
		cs.token = token;
		cs.state = state;
		cs.version = version;
		// The fixed lengths 16, 20 and 32 match the array sizes set above; a source array replaced
		// by a shorter one makes arraycopy throw.
		System.arraycopy(key, 0, cs.key, 0, 16);
		System.arraycopy(hash, 0, cs.hash, 0, 20);
		cs.mode = mode;
		System.arraycopy(secret, 0, cs.secret, 0, 32);
		return cs;
	}

}
