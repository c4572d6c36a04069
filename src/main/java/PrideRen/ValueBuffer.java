package PrideRen;

/**
 * A stream's buffered values; only their newline setting is kept.
 */
public class ValueBuffer
{
	private boolean newlines = true;

	public void setNewlines(boolean newlines) { this.newlines = newlines; }
}
