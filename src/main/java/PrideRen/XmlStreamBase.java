package PrideRen;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns an XML document into rows. Each element at the row path (the step's xpath parameter, such
 * as /feed/item; by default the path of the first element below the document element) makes a
 * row. A subclass collects the row's values as the element events come and writes them to output,
 * which emits them to the step's context. Paths are the tag names from the document element down,
 * each after a '/'.
 */
public abstract class XmlStreamBase
{
	protected StepContext context;
	protected XmlRowOutput output;
	protected boolean processFormData;
	protected boolean includeAttributes;
	protected Exception error;
	protected StringBuilder currentPath = new StringBuilder();
	protected StringBuilder currentText = new StringBuilder();
	protected XmlAttributeList attributeNames = new XmlAttributeList();
	private Vector<Integer> pathStarts = new Vector<Integer>();

	public XmlStreamBase(StepContext context) throws SchemaException
	{
		this.context = context;
		output = new XmlRowOutput(context, FileUtil.nullToEmpty(context.getParameter("xpath")));
		includeAttributes = FileUtil.toBoolean(context.getParameter("includeattributes"), true);
		processFormData = FileUtil.toBoolean(context.getParameter("processformdata"), false);
	}

	/**
	 * Reads the document at location, a file path or a URL, with the JDK's SAX parser.
	 */
	public void read(String location) throws SchemaException
	{
		openOutput(location);
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			String uri = location.contains("://") ? location : new File(location).toURI().toString();
			factory.newSAXParser().parse(new InputSource(uri), new DefaultHandler()
			{
				@Override
				public void startElement(String nsUri, String localName, String qName, Attributes atts)
				{
					attributeNames.clear();
					for (int i = 0; i < atts.getLength(); i++)
						attributeNames.add(new XmlAttribute(atts.getQName(i), atts.getValue(i)));
					XmlStreamBase.this.startElement(localName, nsUri, qName, false);
				}

				@Override
				public void endElement(String nsUri, String localName, String qName)
				{
					XmlStreamBase.this.endElement(localName, nsUri, qName, false);
				}

				@Override
				public void characters(char[] ch, int start, int length)
				{
					currentText.append(ch, start, length);
				}
			});
		}
		catch (Exception ex)
		{
			error = ex;
		}
		if (error != null)
			throw new SchemaException("XmlStream", "Cannot read \"" + location + "\": " + ErrorConverter.describe(error));
	}

	public void close() throws SchemaException
	{
		closeOutput();
	}

	public abstract Hashtable<String,String> getColumns() throws SchemaException;

	public abstract Hashtable<String,String> getMapElements() throws SchemaException;

	public abstract void setElementMap(Hashtable elementMap) throws SchemaException;

	/**
	 * Moves the path down to the element and notes when a row begins.
	 */
	public void startElement(String localName, String uri, String tagName, boolean isSelfClosing)
	{
		pathStarts.add(currentPath.length());
		currentPath.append('/').append(tagName);
		currentText.setLength(0);
		if (output.getRowPath().length() == 0 && pathStarts.size() == 2)
			output.setRowPath(currentPath.toString());
		if (!output.isInRow() && currentPath.toString().equals(output.getRowPath()))
			output.setInRow(true);
	}

	/**
	 * Ends the row when the element is a row element, and moves the path back up.
	 */
	public void endElement(String localName, String uri, String tagName, boolean isSelfClosing)
	{
		try
		{
			processElement(localName, uri, tagName, isSelfClosing);
			if (output.isInRow() && currentPath.toString().equals(output.getRowPath()))
			{
				output.setInRow(false);
				endRow();
			}
		}
		catch (SchemaException ex)
		{
			error = ex;
		}
		currentPath.setLength(pathStarts.remove(pathStarts.size() - 1));
		currentText.setLength(0);
	}

	/**
	 * Emits the row written to output.
	 */
	protected void endRow() throws SchemaException
	{
		output.emitRow();
	}

	protected abstract void closeOutput() throws SchemaException;

	protected abstract void openOutput(String location) throws SchemaException;

	protected abstract void processElement(String localName, String uri, String tagName, boolean isSelfClosing) throws SchemaException;
}
