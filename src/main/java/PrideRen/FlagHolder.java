package PrideRen;

/**
 * The charset mode and encoding of a SecurityBase, with the flag it was created with.
 */
class FlagHolder {
	private boolean flag;
	private int charsetMode;
	private String encoding;

	FlagHolder(boolean flag)
	{
		this.flag = flag;
	}

	void setCharsetMode(int mode)
	{
		charsetMode = mode;
	}

	int getCharsetMode()
	{
		return charsetMode;
	}

	void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	String getEncoding()
	{
		return encoding;
	}
}
