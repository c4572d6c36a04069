package PrideRen;

import java.util.StringTokenizer;

/**
 * Splits a text at any of the given delimiter characters, skipping empty tokens.
 */
public class Tokenizer {
  private StringTokenizer tokens;

  public void setText(String text, String delimiters) {
    tokens = new StringTokenizer(text, delimiters);
  }

  public boolean hasMoreTokens() {
    return tokens.hasMoreTokens();
  }

  public String nextToken() {
    return tokens.nextToken();
  }
}
