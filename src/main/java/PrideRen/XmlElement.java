/*
 * One node of a parsed XML tree. It holds its names, namespace, text, attributes, child list and a
 * link to its parent.
 */
package PrideRen;

import java.util.Vector;

/**
 * An element of a parsed XML tree.
 */
public class XmlElement
{
	public StringBuilder text = new StringBuilder();
	public Vector attributes = new Vector();
	/**
	 * getChildren returns this list itself, not a copy, so changes made through it change the
	 * element.
	 */
	private final Vector children = new Vector();
	private XmlElement parent;
	private String namespaceUri;
	private String localName;
	private String qualifiedName;

	public XmlElement(XmlElement parent, String namespaceUri, String localName, String qualifiedName)
	{
		this.parent = parent;
		this.namespaceUri = namespaceUri;
		this.localName = localName;
		this.qualifiedName = qualifiedName;
	}

	public Vector getChildren() { return children; }
	public XmlElement getParent() { return parent; }
	public String getNamespaceUri() { return namespaceUri; }
	public String getLocalName() { return localName; }
	public String getQualifiedName() { return qualifiedName; }
}
