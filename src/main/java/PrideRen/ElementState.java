package PrideRen;

import java.util.Vector;

/**
 * One open element and the namespace mappings it declares.
 */
public class ElementState
{
	public String prefix;
	public String localName;
	public String uri;
	public boolean hasText;
	public Vector<NamespaceDecl> namespaces = new Vector<NamespaceDecl>();

	public ElementState (String prefix, String localName, String uri)
	{
		this.prefix = prefix;
		this.localName = localName;
		this.uri = uri;
	}

	public NamespaceDecl addNamespace (String prefix, String uri)
	{
		NamespaceDecl ns = new NamespaceDecl (prefix, uri);
		namespaces.add (ns);
		return ns;
	}

	/**
	 * The latest mapping of the prefix on this element, or null.
	 */
	public NamespaceDecl namespace (String prefix)
	{
		for (int i=namespaces.size()-1; i>=0; i--)
			if (namespaces.get (i).getPrefix().equals (prefix))
				return namespaces.get (i);
		return null;
	}

	public String getQualifiedName() {return (prefix.length() > 0) ? prefix + ":" + localName : localName;}
}
