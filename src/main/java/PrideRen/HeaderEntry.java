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
	
} // HeaderEntry
