package PrideRen;

import java.util.Vector;

/**
 * The attributes of the element being read.
 */
public class XmlAttributeList extends Vector<XmlAttribute>
{
	public int getCount() { return size(); }
	public String getName(int index) { return get(index).name; }
	public String getValue(int index) { return get(index).value; }
}
