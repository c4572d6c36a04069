package PrideRen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a remote schema.ini, or a table's file on an FTP or http(s) server or in S3. http(s), ftp
 * and s3 locations are read; for other stores, and when an http file cannot be had, there is no
 * schema.
 */
public class RemoteFiles {
  public static RemoteFile open(String path, ColumnInfo connection) throws SchemaException {
    if (path.toLowerCase().startsWith("ftp://")) {
      RemoteFileTransfer transfer = new RemoteFileTransfer();
      transfer.open("RemoteFile='" + path.replace("'", "''") + "'", connection, null);
      return transfer;
    }
    if (path.toLowerCase().startsWith("s3://"))
      return new S3ObjectStream(path, connection);
    if (!isHttp(path))
      return null;
    try {
      return new UrlStream(fetch(path, connection));
    } catch (Exception ex) {
      return null;
    }
  }

  static boolean isHttp(String path) {
    return path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://");
  }

  /**
   * GETs the file through HttpRequestClient with the connection's User, Password, CustomHeaders
   * and CustomUrlParams; a status of 400 or above is a SchemaException that gives it. With a
   * Logfile and Verbosity 3 or more, what is read is copied to the log.
   */
  static InputStream fetch(String url, ColumnInfo connection) throws SchemaException {
    HttpRequestClient client = new HttpRequestClient(new RequestSettings(url, connection));
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    client.setListener(new HttpListener() {
      @Override
      public void onTransfer(int dir, long totalRead, int total, byte[] buffer) {
        if (dir == 1)
          body.write(buffer, 0, buffer.length);
      }
    });
    client.get();
    InputStream in = new ByteArrayInputStream(body.toByteArray());
    String logfile = connection.get("Logfile");
    if (!FileUtil.isNullOrEmpty(logfile) && FileUtil.toInt(connection.get("Verbosity"), 1) >= 3)
      in = new TeeInputStream(in, FileLogger.getLogger(logfile), "", "GET " + url + "\r\n" + client.getStatusLine());
    return in;
  }

  /**
   * An http(s) file, read once into the first output stream set.
   */
  private static class UrlStream implements RemoteFile {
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
