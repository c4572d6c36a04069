package PrideRen;

/**
 * Plain holder. Name and value start empty rather than null, and detail starts null.
 */
class HeaderEntry
{	
	//
	// Data Members
	//
	
	String name = "";
	String value = "";
	HeaderDetail detail = null;
	
	HeaderEntry(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	/**
	 * A further value for the same header is joined to the first with ", ", as HTTP joins repeated
	 * headers.
	 */
	void appendValue(String more)
	{
		value = (value.length() == 0) ? more : value + ", " + more;
	}

	boolean hasName(String other)
	{
		return name.equalsIgnoreCase(other);
	}

	String getValue()
	{
		return value;
	}
} // HeaderEntry
