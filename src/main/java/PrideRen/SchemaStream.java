package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A schema.ini read from a remote location.
 */
public class SchemaStream {
  private final InputStream input;

  public SchemaStream(InputStream input) {
    this.input = input;
  }

  public void writeTo(OutputStream output) throws IOException {
    input.transferTo(output);
    output.flush();
  }

  public void close() throws IOException {
    input.close();
  }

  public void release() throws SchemaException {
    try {
      input.close();
    } catch (IOException ex) {
      throw new SchemaException("SchemaIni", FileUtil.getErrorMessage(ex));
    }
  }
}
