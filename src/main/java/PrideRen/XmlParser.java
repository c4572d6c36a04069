package PrideRen;

import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Parses XML with the JDK's SAX parser, hands the events to a handler and builds the element tree.
 * A document may arrive in several chunks: they are kept until they make a whole document, which
 * is then parsed in one go; the next chunk starts a new document.
 */
public class XmlParser extends DefaultHandler2
{
	public int lineNumber;
	public XmlElement currentElement;

	private final XmlParserHandler handler;
	private boolean buildTree;
	private XmlElement root;
	private final StringBuilder pending = new StringBuilder();
	private Locator locator;
	private StringBuilder cdata;

	public XmlParser(XmlParserHandler handler, Object requestor)
	{
		this.handler = handler;
	}

	/**
	 * With the tree on, each element is added to its parent's children and the root is kept for
	 * selectNode.
	 */
	public void setBuildTree(boolean buildTree)
	{
		this.buildTree = buildTree;
	}

	public void parse(String xml)
	{
		pending.append(xml);
		String text = pending.toString();
		try
		{
			read(text, new DefaultHandler2());
		}
		catch (SAXParseException ex)
		{
			// An error at the very end of the text means the document is not complete yet.
			int lastLine = text.lastIndexOf('\n');
			if (ex.getLineNumber() == text.split("\n", -1).length && ex.getColumnNumber() == text.length() - lastLine)
				return;
			pending.setLength(0);
			lineNumber = ex.getLineNumber();
			throw new ErrorConverter(ex);
		}
		catch (Exception ex)
		{
			pending.setLength(0);
			throw new ErrorConverter(ex);
		}
		pending.setLength(0);
		try
		{
			read(text, this);
		}
		catch (Exception ex)
		{
			throw new ErrorConverter(ex);
		}
	}

	private void read(String text, DefaultHandler2 target) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(target);
		reader.setErrorHandler(target);
		reader.setProperty("http://xml.org/sax/properties/lexical-handler", target);
		reader.parse(new InputSource(new StringReader(text)));
	}

	/**
	 * "/" is the root element; "/a/b" walks down by qualified names from the root a.
	 */
	public XmlElement selectNode(String path)
	{
		String[] steps = path.split("/");
		XmlElement node = root;
		for (int i = 2; node != null && i < steps.length; i++)
		{
			XmlElement next = null;
			for (Object child : node.getChildren())
				if (next == null && ((XmlElement) child).getQualifiedName().equals(steps[i]))
					next = (XmlElement) child;
			node = next;
		}
		return node;
	}

	@Override
	public void setDocumentLocator(Locator locator)
	{
		this.locator = locator;
	}

	@Override
	public void startDocument()
	{
		root = null;
		currentElement = null;
		if (handler != null) handler.onDocumentStart("");
	}

	@Override
	public void endDocument()
	{
		if (handler != null) handler.onDocumentEnd(root == null ? "" : root.getQualifiedName());
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
	{
		if (handler != null) handler.onPrefixMapping(prefix, uri);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
	{
		lineNumber = locator.getLineNumber();
		XmlElement element = new XmlElement(currentElement, uri, localName, qName);
		for (int i = 0; i < atts.getLength(); i++)
			element.attributes.add(new XmlAttribute(atts.getQName(i), atts.getValue(i)));
		if (currentElement == null)
			root = element;
		else if (buildTree)
			currentElement.getChildren().add(element);
		currentElement = element;
		if (handler != null) handler.onStartElement(uri, localName, qName, atts.getLength() > 0);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		lineNumber = locator.getLineNumber();
		if (handler != null) handler.onEndElement(qName, localName, uri, false);
		currentElement = currentElement.getParent();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		if (currentElement == null) return;
		currentElement.text.append(ch, start, length);
		if (cdata != null) cdata.append(ch, start, length);
	}

	@Override
	public void startCDATA()
	{
		cdata = new StringBuilder();
	}

	@Override
	public void endCDATA()
	{
		String data = cdata.toString();
		cdata = null;
		if (handler != null) handler.onData("CDATA", data);
	}

	@Override
	public void comment(char[] ch, int start, int length)
	{
		if (handler != null) handler.onComment(new String(ch, start, length));
	}
}
