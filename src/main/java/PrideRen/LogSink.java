package PrideRen;

/**
 * Where traffic is copied for logging.
 */
interface LogSink {
  boolean isEnabled();

  void write(String prefix, byte[] buf, int off, int len);
}
