/*
 * Collects bytes in memory through a ByteArrayOutputStream. getBytes returns a new array on each
 * call, and clear empties the buffer so it can be reused.
 */
package PrideRen;

import java.io.ByteArrayOutputStream;

/**
 * A growing run of bytes.
 */
public class DataBuffer {
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  public void append(byte[] data) throws SchemaException {
    bytes.write(data, 0, data.length);
  }

  /**
   * Appends only the first length bytes of data.
   */
  public void append(byte[] data, int length) {
    bytes.write(data, 0, length);
  }

  public int length() {
    return bytes.size();
  }

  public void clear() {
    bytes.reset();
  }

  public String asString() {
    return ByteUtils.bytesToString(getBytes());
  }

  public byte[] getBytes() {
    return bytes.toByteArray();
  }
}
