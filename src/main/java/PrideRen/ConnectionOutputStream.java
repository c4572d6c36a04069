package PrideRen;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/**
 * The stream that writes into a cache connection's storage.
 */
public class ConnectionOutputStream extends FilterOutputStream {
  public ConnectionOutputStream(OutputStream out) {
    super(out);
  }
}
