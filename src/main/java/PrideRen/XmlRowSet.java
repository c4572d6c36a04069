package PrideRen;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A row being collected by XmlFlatteningStream: the row element's tree, and the row sets nested
 * in it.
 */
public class XmlRowSet
{
	private XmlRowSet parent;
	private String path = "";
	private XmlNode element;
	private final Vector<XmlNode> open = new Vector<XmlNode>();
	private final Vector children = new Vector();
	private boolean newlines = true;

	/**
	 * root marks the set at the top, which has no parent.
	 */
	public XmlRowSet(boolean root)
	{
	}

	public XmlRowSet getParent() { return parent; }
	public String getPath() { return path; }
	public Vector getChildren() { return children; }
	public XmlNode getRootElement() { return element; }
	public int getElementCount() { return (element == null) ? 0 : element.getChildren().size(); }
	public XmlNode getChildElement(int index) { return (XmlNode) element.getChildren().get(index); }
	public void setNewlines(boolean newlines) { this.newlines = newlines; }

	/**
	 * Opens a nested set for the row element at path.
	 */
	public XmlRowSet addChild(String path, String tagName)
	{
		XmlRowSet child = new XmlRowSet(false);
		child.parent = this;
		child.path = path;
		child.newlines = newlines;
		child.element = new XmlNode(path, tagName, newlines);
		child.open.add(child.element);
		children.add(child);
		return child;
	}

	/**
	 * Opens an element of the row below the innermost open one.
	 */
	public void addColumn(String path, String tagName)
	{
		XmlNode node = new XmlNode(path, tagName, newlines);
		open.lastElement().getChildren().add(node);
		open.add(node);
	}

	public void addAttribute(String name, String value)
	{
		open.lastElement().addAttribute(name, value);
	}

	/**
	 * Closes the innermost open element, which is at path, with its text.
	 */
	public void setValue(String path, String value)
	{
		open.remove(open.size() - 1).addValue(value);
	}

	public void clear()
	{
		children.clear();
	}

	/**
	 * Lets go of the elements still open, as when a document ends inside a row.
	 */
	public void unlock()
	{
		open.clear();
	}

	/**
	 * Each path below the row element: 2 when it repeats under one parent, else 1 when it has
	 * child elements, else 0.
	 */
	public Hashtable getNodeTypes()
	{
		Hashtable<String, Integer> types = new Hashtable<String, Integer>();
		if (element != null)
			classify(element, types);
		return types;
	}

	private void classify(XmlNode node, Hashtable<String, Integer> types)
	{
		Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
		for (Object o : node.getChildren())
			counts.merge(((XmlNode) o).getPath(), 1, Integer::sum);
		for (Object o : node.getChildren())
		{
			XmlNode child = (XmlNode) o;
			int type = (counts.get(child.getPath()) > 1) ? 2 : (child.getChildren().size() > 0) ? 1 : 0;
			types.merge(child.getPath(), type, Math::max);
			classify(child, types);
		}
	}
}
