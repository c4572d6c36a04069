package PrideRen;

/**
 * Base of the writers: holds the output charset and the options every writer knows.
 */
public class BaseWriter
{
	protected Object requestor;
	protected TextEncoder encoder;

	public BaseWriter() {this (null);}

	public BaseWriter (Object requestor) {this.requestor = requestor;}

	public void setEncoding (String encoding)
	{
		try {encoder = new TextEncoder (encoding);}
		catch (SchemaException ex) {throw new XmlException (ex);}
	}

	/**
	 * Reads the option when it is a get and returns "", after setting it, otherwise.
	 */
	protected String getOption (Option option) throws XmlException
	{
		if (option.is ("Encoding")) {
			if (option.isGet())
				return encoder.getEncoding();
			setEncoding (option.getString());
		}
		return "";
	}

	public void log (int level, String msg) {}
}
