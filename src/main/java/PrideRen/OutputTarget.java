/*
 * A byte sink that takes whole arrays and can be flushed.
 */
package PrideRen;

import java.io.IOException;

public interface OutputTarget {
  void write(byte[] bytes) throws IOException;

  void flush() throws IOException;
}
