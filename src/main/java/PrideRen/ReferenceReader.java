/*
 * Splits the whole text once, in the constructor, into a token list, then hands tokens out by
 * position. peek looks without moving, while nextToken and expect consume. Reading past the end,
 * an unclosed bracket or an unexpected symbol throws SchemaException.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a reference text into names (plain or in [brackets]) and single-character symbols.
 */
public class ReferenceReader {
  public static class Token {
    public final String value;
    /**
     * True for plain and bracketed names and false for symbols, so a bracketed "[=]" still counts
     * as a name.
     */
    public final boolean name;

    Token(String value, boolean name) {
      this.value = value;
      this.name = name;
    }
  }

  private final List<Token> tokens = new ArrayList<Token>();
  private int pos = 0;

  public ReferenceReader(String text) throws SchemaException {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '[') {
        // Brackets do not nest: "[a[b]]" gives the name "a[b" and then a lone "]" symbol. A
        // missing "]" throws.
        int end = text.indexOf(']', i);
        if (end < 0)
          throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
        tokens.add(new Token(text.substring(i + 1, end), true));
        i = end + 1;
      } else if (Character.isLetterOrDigit(c) || c == '_') {
        int start = i;
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
          i++;
        tokens.add(new Token(text.substring(start, i), true));
      } else {
        // Any other non-space character, such as '.', '=', ',' or '(', becomes its own
        // one-character symbol token.
        tokens.add(new Token(String.valueOf(c), false));
        i++;
      }
    }
  }

  public Token nextToken() throws SchemaException {
    if (isAtEnd())
      throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
    return tokens.get(pos++);
  }

  Token peek() {
    return isAtEnd() ? null : tokens.get(pos);
  }

  public void expect(String symbol) throws SchemaException {
    Token token = nextToken();
    if (token.name || !token.value.equals(symbol))
      throw new SchemaException("ParseReference", Messages.format("Expected [{0}].", new Object[]{symbol}));
  }

  public boolean isAtEnd() {
    return pos >= tokens.size();
  }
}
