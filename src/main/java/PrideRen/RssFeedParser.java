/*
 * Turns an RSS or Atom feed into records as the XML parser calls back. onStartElement picks the
 * format from the first channel, feed or entry element, and onData keeps CDATA text by element
 * name. onEndElement flattens each finished item into the context's item record, passes it to
 * processRecord, then empties it. Direct children of the channel or feed go to the operation
 * record, and ecode/emessage elements in the ops namespace set the error. After an error, an abort
 * or the item limit, further input is ignored; parseInto converts one standalone document with its
 * own parser.
 */
package PrideRen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RssFeedParser implements XmlParserHandler
{
	private static final int FORMAT_RSS = 1;
	private static final int FORMAT_ATOM = 2;
	
	private XmlParser parser;
	private CacheContext context;
	/**
	 * Keyed by element local name, so a later CDATA section under the same name replaces the
	 * earlier one; cleared after each item.
	 */
	private Hashtable cdataValues = new Hashtable();
	private boolean aborted = false;
	
	private String errorCode = null;
	private String errorMessage = null;

	/**
	 * Put in front of unprefixed top-level element names, and set to "atom:" once Atom is
	 * detected.
	 */
	public String namespacePrefix = "rss:";
	/**
	 * Stays -1 until a channel, feed or entry start tag sets FORMAT_RSS or FORMAT_ATOM.
	 */
	private int format = -1;
	
	/**
	 * itemName is the element whose end emits a record; containerName is the parent whose direct
	 * children go to the operation record.
	 */
	private String itemName;
	private String containerName;

	public boolean enabled = true;
	
	private NamespaceMap namespaces = new NamespaceMap();

	RssFeedParser()
	{
		this.context = null;
		// The parser reports its events to this object, and building the tree keeps each element's
		// children available when onEndElement runs.
		parser = new XmlParser(this, this);
		parser.setBuildTree(true);
	}

	RssFeedParser(CacheContext context)
	{
		this.context = context;
		parser = new XmlParser(this, this);
		parser.setBuildTree(true);
	}

	/**
	 * An itemLimit of -1 means no limit; itemCount counts items across all parse calls.
	 */
	private long itemCount = 0, itemLimit = -1;
	
	public void parse(byte[] bytes)
	{
		try
		{
			// After we've met the desired number of items we should ignore the rest of the feed.
			if (itemLimit != -1 && itemCount >= itemLimit) return;
			// After we find an error or abort we should ignore the rest of the feed.
			if (errorCode != null || aborted) return;
			
			String xml = ByteUtils.bytesToString(bytes);
			parser.parse(xml);
		}
		catch (ErrorConverter ex)
		{
			// The failure is stored as rsb:parse with the parser's line number; because errorCode
			// is now set, later parse calls return at once.
			errorCode = "rsb:parse";
			errorMessage = "Could not parse the incoming feed, error on line :" + parser.lineNumber + 
				     " Error: " + ErrorConverter.describe(ex);
		}
	} // parse

	public void parse(String xml)
	{
		try
		{
			// After we've met the desired number of items we should ignore the rest of the feed.
			if (itemLimit != -1 && itemCount >= itemLimit) return;
			// After we find an error or abort we should ignore the rest of the feed.
			if (errorCode != null || aborted) return;
			
			parser.parse(xml);
		}
		catch (ErrorConverter ex)
		{
			errorCode = "rsb:parse";
			errorMessage = "Could not parse the incoming feed, error on line :" + parser.lineNumber + 
				     " Error: " + ErrorConverter.describe(ex);
		}
	} // parse
			
	public void convertChildren(DataRecord row, XmlElement element) 
 	{
    		Vector kids = element.getChildren();
		for (int i = 0; i < kids.size(); i++)
		{ 
			XmlElement ch = (XmlElement) kids.elementAt(i);
			// Each child gets an empty prefix, so it is named like a top-level field of an item.
			convertElement("", row, ch);	        	
     		}
	}
    
	/**
	 * Parses one standalone document with a separate parser. A root named entry switches this
	 * instance to Atom naming, and any failure is reported as a single CodedException.
	 */
	public void parseInto(DataRecord row, String soapFeed) throws CodedException
	{	
		XmlParser itemParser;
		
		try
		{
			// A separate parser keeps this conversion apart from the state of the streaming
			// parser.
			itemParser = new XmlParser(null, new Object());
			itemParser.setBuildTree(true);
			itemParser.parse(soapFeed);
			XmlElement root = itemParser.selectNode("/");
			
			if (root.getQualifiedName().equals("entry"))
			{
				format = FORMAT_ATOM;
				itemName = "entry";
				containerName = "";
				namespacePrefix = "atom:";
			}

			convertChildren(row, root);
		}
		catch (Exception ex)
		{
			// The original exception's message isn't carried into this error.
			throw new CodedException("rsb:feed_parser", "FeedHub feed parser could not parse an item in the feed.");
		}
	}

	/**
	 * Names flatten the tree: in Atom, <author><name> becomes "atom:author" and
	 * "atom:author_name", a prefixed top-level "dc:creator" keeps its name, and an href attribute
	 * on link becomes "atom:link@href".
	 */
	private void convertElement(String prefix, DataRecord r, XmlElement element)
	{
		try
		{	
			String fullName, elementValue;
			boolean include = true;
			boolean innerField = true;
			boolean includeChildren = true;
			elementValue = "";
			int idx;

			idx = element.getQualifiedName().indexOf(':');
			
			if (prefix.equals(""))
			{
				if (idx == -1)
				{
    					fullName = namespacePrefix + element.getLocalName();
				}
				else
				{
					fullName = element.getQualifiedName();
					// Declares the element's own prefix with its namespace URI on the record.
					r.declareNamespace(fullName.substring(0,idx), element.getNamespaceUri());
				}
			}
			else
			{
				// Nested elements use the local name only, so their own prefixes are dropped.
				fullName = prefix + element.getLocalName();			
			}

			elementValue = element.text.toString();

			String cData = (String) cdataValues.get(element.getLocalName());
			if (cData == null) cData = "";
			
			String childPrefix = fullName + "_";						
			
			if ((format == FORMAT_ATOM) && (fullName.equals("atom:content_properties")))
			{
				// The properties element itself isn't stored and its attributes are skipped. Its
				// children get an empty prefix, so they are named like top-level fields.
				include = false;
				innerField = false;
				childPrefix = "";
			}

			// First check the attributes to see if this should be added at all.
			for (idx = 0; idx < element.attributes.size(); idx++)
			{
				XmlAttribute at = (XmlAttribute) element.attributes.get(idx);
				String name = at.name;
				String value = at.value;

				if (format == FORMAT_ATOM)
				{
					if (fullName.equals("atom:content") && name.equals("type") && value.equals("application/xml"))
					{
						// Atom content of type application/xml isn't stored, and neither are its
						// attributes; its children are still converted, which is how properties is
						// reached.
						include = false;
						innerField = false;
					}
					else if (name.equalsIgnoreCase("null") && value.equalsIgnoreCase("true"))
					{
						// An Atom element with an attribute named exactly "null", in any case, set
						// to "true", is dropped with its attributes, but its children are still
						// converted.
						include = false;
						innerField = false;
					}
				}
			}	

			// Now include all the inner attributes.
			for (idx = 0; (innerField && (idx < element.attributes.size())); idx++)
			{
				XmlAttribute at = (XmlAttribute) element.attributes.get(idx);
				String name = at.name;
				String value = at.value;

				if (name != null && value != null)
				{	
					// Attributes with a null name or value are skipped.
					r.setValue(fullName + "@" + name, value); 
				}				
        		}	

			Vector kids = element.getChildren();
			if (kids.size() > 0 && includeChildren)
			{
				for (idx = 0; idx < kids.size(); idx++)
				{
					// Children are written before the element's own value.
					convertElement(childPrefix, r, (XmlElement) kids.elementAt(idx));	        	
				}
			}
			if (include) r.setValue(fullName, elementValue);
		}
		catch (CodedException ex)
		{
		}
	}
	
	//
	// XmlParserHandler implementation.
	//
	
	@Override
	public void onDocumentStart(String s) {}
	
	@Override
	public void onDocumentEnd(String name) {}

	@Override
	public void onEndElement(String qName, String localName, String uri, boolean subst) 
	{
		XmlElement element = parser.currentElement;
		DataRecord row = context.getItemRecord();
		
		String elName = element.getLocalName();
		String elNs = element.getNamespaceUri();

		// Declared on the item record at every end element, before the element is dispatched.
		row.declareNamespace("atom", "http://www.w3.org/2005/Atom");
		
		// Matched by local name only; until the format is detected itemName is null, so no item is
		// emitted.
		if (elName.equals(itemName))
		{
			// After we've met the desired number of items we should ignore the rest of the feed.
			if (itemLimit != -1 && itemCount >= itemLimit) return;
			// After we find an error or abort we should ignore the rest of the feed.
			if (errorCode != null || aborted) return;
			
			// The count rises before processRecord, so an item whose processing fails still counts
			// toward the limit.
			++itemCount;
			
			Vector kids = element.getChildren();
			
			for (int i = 0; i < kids.size(); i++)
			{ 
				XmlElement ch = (XmlElement) kids.elementAt(i);
				convertElement("", row, ch);	        	
        		}

			// cleanup
			cdataValues.clear();
			
			try
			{
				context.processRecord(row);
			}
			catch (AbortException ex)
			{
				// An abort stops all later input without setting an error code.
				aborted = true;
			}
			catch (CodedException ex)
			{
				// Stop processing and keep the error code and message.
				errorCode = ex.getCode();
				errorMessage = ex.getMessage();
			}
			
			try
			{
				// Empties the record so the next item starts with no values; a failure here is
				// ignored.
				row.removeMatching("*");
			}
			catch(CodedException ex)
			{
			}
		}
		else if (elName.equalsIgnoreCase("ecode") && elNs.equalsIgnoreCase("http://www.feedhub.example/ns?RsbOps/v2/"))
		{
			// An ecode anywhere in the document sets the error, so later items and parse calls are
			// skipped.
			errorCode = element.text.toString();
		}
		else if (elName.equalsIgnoreCase("emessage") && elNs.equalsIgnoreCase("http://www.feedhub.example/ns?RsbOps/v2/"))
		{
			errorMessage = element.text.toString();
		}
		else if ((element.getParent() != null) && element.getParent().getLocalName().equals(containerName))
		{
			// Only direct children of the container reach here. For example, for
			// channel/image/url, only image is converted, and it takes url as its child.
			DataRecord oper = context.getOperationRecord();

			if (element.getQualifiedName().equals("info"))
			{
				emitInfo(oper, element);
			}
			else
			{
				convertElement("", oper, element);
			}
		}
	}
	
	private void emitInfo(DataRecord oper, XmlElement e)
	{
		for (int idx = 0; idx < e.attributes.size(); idx++)
		{
			XmlAttribute at = (XmlAttribute)e.attributes.get(idx);
			String name = at.name;
			String value = at.value;
			// Each attribute of info is added as "info:operation@" followed by the attribute name.
			oper.addValue("info:operation@" + name, value);
		}

		Vector kids = e.getChildren();
		for (int idx = 0; idx < kids.size(); idx++)
		{
			XmlElement p = (XmlElement)kids.elementAt(idx);
			
			// Each input, output or attr child contributes five keys. For example, <input
			// name='x'/> gives info:input@name=x, @description and @default empty, @xs:type=string
			// and @key=false.
			if (p.getLocalName().equals("input") || p.getLocalName().equals("output") || p.getLocalName().equals("attr"))
			{	
				Hashtable attrs = new Hashtable();
				String prefix = "info:" + p.getLocalName();
				
				putAttr("name", p.attributes, "", attrs, prefix);
				putAttr("description", p.attributes, "", attrs, prefix);
				putAttr("default", p.attributes, "", attrs, prefix);
				putAttr("xs:type", p.attributes, "string", attrs, prefix);
				putAttr("key", p.attributes, "false", attrs, prefix);
				
				// A Hashtable's enumeration order isn't defined, so the five keys are appended in
				// no fixed order.
				Enumeration enu = attrs.keys();
				while (enu.hasMoreElements())
				{
					String key = (String)enu.nextElement();
					oper.appendValue(key, (String)attrs.get(key));
				}
			}
		}
	}
	
	private void putAttr(String name, Vector attributes, String def, Hashtable attrs, String prefix)
	{
		int idx;
		
		for (idx = 0; idx < attributes.size(); idx++)
		{
			XmlAttribute at = (XmlAttribute)attributes.elementAt(idx);
			// Attribute names are compared exactly, prefix included, as with "xs:type".
			if (at.getName().equals(name))
			{
				attrs.put(prefix + "@" + name, at.getValue());
				break;
			}
		}
		// Use the default only when the attribute is missing.
		if (idx >= attributes.size())
		{
			// idx reaches the size only when the loop ends without a match.
			attrs.put(prefix + "@" + name, def);
		}
	}

	@Override
	public void onComment(String name) {}

	@Override
	public void onGroup(int group, String groupname) {}

	@Override
	public void onExpression(String name, String expr[]) {}

	@Override
	public void onWhitespace(String s) {}

	@Override
	public void onEntity(String s) {}

	@Override
	public void onExternalReference(String url) {}

	@Override
	public void onData(String type, String data) 
	{
		if (type.equals("CDATA"))
		{
			// Stored under the local name of the element being parsed when the CDATA arrives.
			cdataValues.put(parser.currentElement.getLocalName(), data);
		}
	}
       
	@Override
	public void onStartElement(String uri, String localName, String qName, boolean hasAttributes) 
	{	
		// The format is decided once. For an RSS document the root rss tag matches none of the
		// names, so detection waits for channel.
		if (format == -1)
		{
			if (localName.equals("channel"))
			{
				format = FORMAT_RSS;
				itemName = "item";
				containerName = "channel";
			}
			else if (localName.equals("feed"))
			{	
				format = FORMAT_ATOM;
				itemName = "entry";
				containerName = "feed";
				namespacePrefix = "atom:";
			}
			else if (localName.equals("entry"))
			{	
				format = FORMAT_ATOM;
				itemName = "entry";
				containerName = "";
				namespacePrefix = "atom:";
			}
		}
	}
        
	@Override
	public void onPrefixMapping(String prefix, String uri) {}

	// Accessors
	public String getErrorCode()	{ return errorCode;	}
	public String getErrorMessage()	{ return errorMessage;	}
	
	/**
	 * -1 removes the limit; the limit is checked before each parse call and before each item.
	 */
	public void setItemLimit(long limit) { itemLimit = limit; }
}
