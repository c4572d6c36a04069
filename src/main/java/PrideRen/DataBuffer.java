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

  public byte[] getBytes() {
    return bytes.toByteArray();
  }
}
