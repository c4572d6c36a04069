package PrideRen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches a remote schema.ini, and opens a table's file wherever it is. Only http(s) locations
 * are read remotely; for other stores, and when the file cannot be had, there is no schema.
 */
public class SchemaLoader {
  public static SchemaStream open(String path, ColumnInfo connection) {
    if (!isHttp(path))
      return null;
    try {
      return new SchemaStream(fetch(path, connection));
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * A table's file: read over http(s) through HttpRequestClient, else from the local disk.
   */
  public static InputStream openFile(String path, ColumnInfo connection) throws SchemaException, IOException {
    return isHttp(path) ? fetch(path, connection) : new FileInputStream(path);
  }

  static boolean isHttp(String path) {
    return path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://");
  }

  /**
   * GETs the file with the connection's User, Password, CustomHeaders and CustomUrlParams; a
   * status of 400 or above is a SchemaException that gives it. With a Logfile and Verbosity 3 or
   * more, what is read is copied to the log.
   */
  private static InputStream fetch(String url, ColumnInfo connection) throws SchemaException {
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
      in = new TeeInputStream(in, Logger2.getLogger(logfile), "", "GET " + url + "\r\n" + client.getStatusLine());
    return in;
  }
}
