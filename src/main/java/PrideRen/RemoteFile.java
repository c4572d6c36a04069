package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A remote file, such as a schema.ini: setting an output stream reads the file into it, and
 * setting an input stream writes the stream to it.
 */
public interface RemoteFile {
  void abort();

  void close();

  long getSize();

  String getEntryName(int directoryID);

  boolean hasEntry(int directoryID);

  String getRemotePath();

  void setRemotePath(String remotePath);

  String getLocalPath();

  void setLocalPath(String localPath);

  boolean isComplete();

  void setBinaryMode(boolean binary);

  void setInputStream(InputStream input);

  void setOutputStream(OutputStream output);

  void pause();

  void setHost(String host);

  void setUserName(String userName);

  void setPassword(String password);

  default void writeTo(OutputStream output) throws IOException {
    setOutputStream(output);
    if (!isComplete())
      throw new IOException("Could not read " + getRemotePath() + ".");
  }

  default void release() throws SchemaException {
    close();
  }
}
