package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Opens a remote schema.ini, or a table's file on an FTP server. http(s) and ftp locations are
 * read; for other stores, and when an http file cannot be had, there is no schema.
 */
public class SchemaLoader {
  public static SchemaStream open(String path, ColumnInfo connection) throws SchemaException {
    if (path.toLowerCase().startsWith("ftp://")) {
      RemoteFileTransfer transfer = new RemoteFileTransfer();
      transfer.open("RemoteFile='" + path.replace("'", "''") + "'", connection, null);
      return transfer;
    }
    if (!path.toLowerCase().startsWith("http://") && !path.toLowerCase().startsWith("https://"))
      return null;
    try {
      return new UrlStream(new URL(path).openStream());
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * An http(s) file, read once into the first output stream set.
   */
  private static class UrlStream implements SchemaStream {
    private final InputStream input;
    private boolean complete;

    UrlStream(InputStream input) {
      this.input = input;
    }

    public void setOutputStream(OutputStream output) {
      try {
        input.transferTo(output);
        output.flush();
        complete = true;
      } catch (IOException ex) {
        complete = false;
      }
    }

    public boolean isComplete() {
      return complete;
    }

    public void close() {
      try {
        input.close();
      } catch (IOException ignore) {
      }
    }

    public void abort() { close(); }
    public long getSize() { return 0; }
    public String getEntryName(int directoryID) { return null; }
    public boolean hasEntry(int directoryID) { return false; }
    public String getRemotePath() { return null; }
    public void setRemotePath(String remotePath) { }
    public String getLocalPath() { return null; }
    public void setLocalPath(String localPath) { }
    public void setBinaryMode(boolean binary) { }
    public void setInputStream(InputStream input) { }
    public void pause() { }
    public void setHost(String host) { }
    public void setUserName(String userName) { }
    public void setPassword(String password) { }
  }
}
