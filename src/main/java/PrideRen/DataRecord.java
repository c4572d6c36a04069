package PrideRen;

import java.util.Vector;

/**
 * Named values in the order they were set; a name may hold several values.
 */
public class DataRecord
{
	private final Vector<String[]> values = new Vector<String[]>();
	private final NamespaceMap namespaces = new NamespaceMap();

	public DataRecord() {}

	public DataRecord(DataRecord other)
	{
		for (String[] v : other.values) values.add(v.clone());
		namespaces.putAll(other.namespaces);
	}

	public void declareNamespace(String prefix, String uri)
	{
		namespaces.put(prefix, uri);
	}

	/**
	 * Replaces the first value of the name, or adds it.
	 */
	public void setValue(String name, String value) throws CodedException
	{
		for (String[] v : values)
			if (v[0].equals(name)) { v[1] = value; return; }
		addValue(name, value);
	}

	public void addValue(String name, String value)
	{
		values.add(new String[] { name, value });
	}

	public void appendValue(String name, String value)
	{
		addValue(name, value);
	}

	/**
	 * Removes the values whose names match the wildcard pattern; "*" removes all.
	 */
	public void removeMatching(String pattern) throws CodedException
	{
		for (int i = values.size() - 1; i >= 0; i--)
			if (FileUtil.matchesWildcard(pattern, values.get(i)[0])) values.remove(i);
	}

	/**
	 * The first value of the name, or null.
	 */
	public String getValue(String name)
	{
		for (String[] v : values)
			if (v[0].equals(name)) return v[1];
		return null;
	}
}
