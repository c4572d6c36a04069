/*
 * Wraps an input stream and passes every byte read through unchanged, while copying it to an
 * optional LogSink under a fixed prefix. An optional header is logged once, at construction time,
 * before any data is read.
 */
package PrideRen;

import java.io.IOException;
import java.io.InputStream;

class TeeInputStream extends InputStream
{
	private String prefix;
	private LogSink logger;
	private InputStream wrapped;

	public TeeInputStream (InputStream wrapped, LogSink logger, String prefix, String header)
	{
		this.prefix = "";
		this.logger = null;
		this.wrapped = null;

		this.wrapped = wrapped;
		this.logger = logger;
		// A null prefix becomes "", so the log calls never receive null.
		if (prefix == null)
			prefix = "";
		this.prefix = prefix;
		writeHeader (header);
	}

	@Override public int available() throws IOException {return wrapped.available();}

	@Override public int read() throws IOException
	{
		int b = wrapped.read();
		if (b != -1)
			logBytes (new byte[] {(byte) (b & 0x0ff)}, 0, 1);
		return b;
	}

	@Override public int read (byte[] buf, int off, int len) throws IOException
	{
		int size = wrapped.read (buf, off, len);
		// Zero-length reads and end of stream (-1) log nothing; only the bytes actually filled
		// into buf are copied to the log.
		if (size > 0)
			logBytes (buf, off, size);
		return size;
	}

	@Override public void close() throws IOException {wrapped.close();}

	private void writeHeader (String header)
	{
		if (logger != null && logger.isEnabled()) {
			if (header == null || header.length() == 0)
				return;
			// Pads the header so it ends in a blank line. For example, "A" gets "\r\n\r\n",
			// "A\r\n" gets one more "\r\n", and "A\r\n\r\n" is left alone.
			if (header.endsWith ("\r\n\r\n"))
				;
			else if (header.endsWith ("\r\n"))
				header += "\r\n";
			else
				header += "\r\n\r\n";
			byte[] buffer = ByteUtils.toBytes (header);
			logger.write (prefix, buffer, 0, buffer.length);
		}
	}

	private void logBytes (byte[] buf, int off, int len)
	{
		if (logger != null && logger.isEnabled())
			logger.write (prefix, buf, off, len);
	}
}
