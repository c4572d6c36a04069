/*
 * One attribute's name and value, stored as given in public fields with getters.
 */
package PrideRen;

public class XmlAttribute
{
	public String name;
	public String value;

	public XmlAttribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }
	public String getValue() { return value; }
}
