/*
 * Parses a block of CRLF-separated header lines into a Vector of HeaderEntry objects and looks
 * fields up by name. parse rejoins folded continuation lines and splits each line at its first
 * unquoted colon. A line with an empty name adds its value to the previous entry. find and
 * getValue match names without regard to case, and unfold removes line folding from one string.
 */
package PrideRen;

import java.util.Vector;

class HeaderParser
{
	//
	// Static Methods
	//

	private static boolean isWhitespace(char ch) { return (ch == ' ' || ch == '\t'); }

	//
	// Data Members
	//
	
	private String buffer = "";
	private Vector entries = new Vector();

	public static void parse(Vector v, String s)
	{
		parse(v, s, null);
	}
	
	public static void parse(Vector v, String s, String[] error)
	{
		// Clearing first means the vector holds only this call's entries; a null or empty string
		// leaves it empty.
		v.clear();
		if (s == null || s.length() == 0) return;
		
		int idx = 0;
		while (idx < s.length())
		{
			String item = "";
			while (idx < s.length())
			{
				int i = s.indexOf("\r\n", idx);
				if (i == -1)
				{
					int start = idx;
					idx = s.length();
					item = item + s.substring(start);
					break;
				}
				item = item + s.substring(idx, i);
				idx = i + 2;
				if (idx == s.length()) break;
				// A CRLF followed by a space or tab is a folded continuation, so the CRLF stays in
				// the item and the next line is appended. For "X: 1\r\n 2", the value is "1\r\n
				// 2".
				if (!isWhitespace(s.charAt(idx))) break;
				item = item + "\r\n";
			}
			if (item.length() == 0) continue;

			boolean quoted = false;
			int colon = 0;
			for (; colon < item.length(); colon++)
			{
				char ch = item.charAt(colon);
				// Colons inside double quotes don't end the name.
				if (ch == '"') quoted = !quoted;
				if (ch == ':' && !quoted) break;
			}
			if (colon >= item.length())
			{
				// A line with no unquoted colon is skipped; if several are bad, error[0] keeps
				// only the last message.
				if (error != null) error[0] = "Invalid header line '" + item + "'.";
				continue;
			}

			String name = item.substring(0, colon++).trim();
			while (colon < item.length() && isWhitespace(item.charAt(colon))) colon++;
			String value = item.substring(colon).trim();

			// A line with an empty name adds its value to the previous field, if there is one.
			if (name.length() == 0)
			{
				if (v.size() > 0) ((HeaderEntry)v.lastElement()).appendValue(value);
			}
			else
			{
				v.addElement(new HeaderEntry(name, value));
			}
		}
	}

	public static HeaderEntry find(Vector v, String name)
	{
		if (v == null) return null;
		
		for (int i = 0; i < v.size(); i++)
		{
			HeaderEntry d = (HeaderEntry)v.elementAt(i);
			if (d.hasName(name)) return d;
		}
		return null;
	}

	public static String getValue(Vector v, String name)
	{
		HeaderEntry d = find(v, name);
		// A missing header gives "", the same as a header with an empty value.
		if (d != null) return d.getValue(); else return "";
	}
	
	public static String unfold(String s)
	{
		String r = "";
		int idx = 0;
		while (idx < s.length())
		{
			int e = s.indexOf("\r\n", idx);
			if (e < 0)
			{
				r += s.substring(idx);
				idx = s.length();
				continue;
			}
			r += s.substring(idx, e);
			idx = e + 2;
			// The CRLF is dropped when folding follows and kept otherwise: "a\r\n b" gives "a b",
			// "a\r\nb" stays "a\r\nb", and a trailing CRLF is dropped.
			if (idx < s.length() && !isWhitespace(s.charAt(idx))) r += "\r\n";
		}
		return r;
	}
}
