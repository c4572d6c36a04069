package PrideRen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Appends timestamped lines to one log file; one logger a file. A log that cannot be written is
 * skipped rather than failing the request it describes.
 */
public class FileLogger implements LogSink {
  private static final Hashtable<String, FileLogger> loggers = new Hashtable<String, FileLogger>();
  private final String file;

  private FileLogger(String file) {
    this.file = file;
  }

  public static FileLogger getLogger(String logFile) {
    return loggers.computeIfAbsent(logFile, FileLogger::new);
  }

  public void logFormat(int level, String pattern, String[] args) {
    log(level, FileUtil.format(pattern, args));
  }

  public void log(int level, String message) {
    byte[] line = ByteUtils.toBytes(message + System.lineSeparator());
    write(new java.util.Date() + " [" + level + "] ", line, 0, line.length);
  }

  public boolean isEnabled() {
    return true;
  }

  public synchronized void write(String prefix, byte[] buf, int off, int len) {
    try (FileOutputStream out = new FileOutputStream(file, true)) {
      out.write(prefix.getBytes(StandardCharsets.UTF_8));
      out.write(buf, off, len);
    } catch (IOException ignore) {
    }
  }
}
