/*
 * Wraps one charset, resolved once by name in the constructor, and encodes strings into that
 * charset's bytes.
 */
package PrideRen;

import java.nio.charset.Charset;

/**
 * Turns text into the bytes of one charset.
 */
public class TextEncoder {
  private final Charset charset;

  public TextEncoder(String charset) throws SchemaException {
    try {
      this.charset = Charset.forName(charset);
    } catch (IllegalArgumentException ex) {
      // Any charset name that Charset.forName rejects becomes a SchemaException with code 300.
      throw new SchemaException("300", "Unsupported encoding: " + charset);
    }
  }

  public String getEncoding() {
    return charset.name();
  }

  public byte[] encode(String text) {
    return text.getBytes(charset);
  }
}
