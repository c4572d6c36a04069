package PrideRen;

/**
 * One request to read or set a named property: a name alone reads it, a name with a value sets it.
 */
public class RequestParams {
	private String name;
	private String value;
	private boolean query;

	public RequestParams(String name)
	{
		this.name = name;
		this.query = true;
	}

	public RequestParams(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public boolean nameEquals(String other)
	{
		return name.equalsIgnoreCase(other);
	}

	public boolean isQuery()
	{
		return query;
	}

	public String getValue()
	{
		return value;
	}

	public String getString()
	{
		return value;
	}

	public boolean getBoolean()
	{
		return Boolean.parseBoolean(value);
	}

	public int getInt()
	{
		return Integer.parseInt(value.trim());
	}
}
