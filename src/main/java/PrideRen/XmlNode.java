package PrideRen;

import java.util.Vector;

/**
 * An element collected from an XML stream, with its path from the document element.
 */
public class XmlNode
{
	private final String path;
	private final String name;
	private final boolean newlines;
	private final Vector children = new Vector();
	private final Vector values = new Vector();
	private final Vector attributeNames = new Vector();
	private final Vector attributeValues = new Vector();

	public XmlNode(String path, String name, boolean newlines)
	{
		this.path = path;
		this.name = name;
		this.newlines = newlines;
	}

	public String getPath() { return path; }
	public String getName() { return name; }
	public Vector getChildren() { return children; }
	public Vector getValues() { return values; }
	public Vector getAttributeNames() { return attributeNames; }
	public Vector getAttributeValues() { return attributeValues; }

	public void addValue(String value)
	{
		values.add(value);
	}

	public void addAttribute(String name, String value)
	{
		attributeNames.add(name);
		attributeValues.add(value);
	}

	/**
	 * The text of an element without child elements; else its child elements as XML, one a line
	 * when newlines are on.
	 */
	public String getText()
	{
		if (children.size() == 0)
			return String.join("", values);
		StringBuilder xml = new StringBuilder();
		for (Object o : children)
		{
			XmlNode child = (XmlNode) o;
			if (newlines && xml.length() > 0)
				xml.append("\r\n");
			xml.append('<').append(child.name);
			for (int i = 0; i < child.attributeNames.size(); i++)
				xml.append(' ').append(child.attributeNames.get(i)).append("=\"").append(StringUtil.xmlEncode((String) child.attributeValues.get(i), false)).append('"');
			String text = child.getText();
			xml.append('>').append(child.children.size() == 0 ? StringUtil.xmlEncode(text, false) : text).append("</").append(child.name).append('>');
		}
		return xml.toString();
	}
}
