/*
 * Splits a connection string into a table of names and values in one pass from left to right. Each
 * step finds the next '=' and ';' from the current index. A segment with no '=' must be blank.
 * Otherwise a name is read up to the '=', followed by a value that is either quoted or runs to the
 * next ';'. A name that appears again overwrites its earlier value.
 */
package PrideRen;

import java.util.Hashtable;

public class ConfigParser {
  /**
   * Parses "Name=Value;Other='a;b'". A value in single or double quotes may hold ';' and '=', and
   * a doubled quote inside it stands for one quote.
   */
  public static Hashtable parse(String text) throws DriverException {
    Hashtable<String, String> map = new Hashtable<String, String>();
    int i = 0, n = text.length();
    while (i < n) {
      int eq = text.indexOf('=', i);
      int semi = text.indexOf(';', i);
      // No '=' comes before the next ';', or no '=' is left at all: the segment, such as the empty
      // text after a trailing ';', is skipped only if it is blank.
      if (eq < 0 || (semi >= 0 && semi < eq)) {
        String rest = (semi < 0 ? text.substring(i) : text.substring(i, semi)).trim();
        if (!rest.isEmpty())
          throw new DriverException("Invalid connection string near: " + rest);
        i = (semi < 0) ? n : semi + 1;
        continue;
      }
      String name = text.substring(i, eq).trim();
      if (name.isEmpty())
        throw new DriverException("Missing property name in the connection string.");
      i = eq + 1;
      // Leading whitespace is skipped so that a quote after "Name= " is still seen; an unquoted
      // value keeps its trailing spaces.
      while (i < n && Character.isWhitespace(text.charAt(i)))
        i++;
      StringBuilder value = new StringBuilder();
      if (i < n && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
        char quote = text.charAt(i++);
        while (true) {
          if (i >= n)
            throw new DriverException("Unterminated quoted value for property " + name + ".");
          char c = text.charAt(i++);
          if (c == quote) {
            // A doubled quote, as in 'it''s', appends one quote and stays inside the value.
            if (i < n && text.charAt(i) == quote) {
              value.append(quote);
              i++;
              continue;
            }
            break;
          }
          value.append(c);
        }
        while (i < n && text.charAt(i) != ';') {
          if (!Character.isWhitespace(text.charAt(i)))
            throw new DriverException("Unexpected text after the quoted value of " + name + ".");
          i++;
        }
      } else {
        int end = text.indexOf(';', i);
        if (end < 0)
          end = n;
        value.append(text, i, end);
        i = end;
      }
      map.put(name, value.toString());
      // Steps past the ';' that ended the value; at the end of the text this moves i beyond n,
      // which ends the loop.
      i++;
    }
    return map;
  }
}
