package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * One file or folder on an FTP server, named by an ftp:// URL. Setting an output stream
 * downloads the file into it, setting an input stream uploads the stream to it, and a folder's
 * entries are listed on first use. The protocol work is Commons Net's; the commands, replies,
 * listings and progress are reported to the listener.
 */
public class RemoteFileClient {
  private final FTPClient ftp = new FTPClient();
  private String remoteFile;
  private String host;
  private int port;
  private String path;
  private String localFile;
  private String userName;
  private String password;
  private int fileType = FTP.BINARY_FILE_TYPE;
  private boolean complete;
  private volatile boolean paused;
  private FTPFile[] entries;
  private TransferListener listener;
  private TransferEvents events;
  private DataEvents progress;

  public RemoteFileClient(ColumnInfo schema, Hashtable parameters) {
    userName = FileUtil.defaultIfEmpty((String) parameters.get("user"), schema.get("User"));
    password = FileUtil.defaultIfEmpty((String) parameters.get("password"), schema.get("Password"));
    ftp.addProtocolCommandListener(new ProtocolCommandListener() {
      public void protocolCommandSent(ProtocolCommandEvent event) {
        listener.onLine("PASS".equalsIgnoreCase(event.getCommand()) ? "PASS ****" : event.getMessage().trim());
      }

      public void protocolReplyReceived(ProtocolCommandEvent event) {
        listener.onReplyCode(event.getReplyCode(), event.getMessage().trim());
        for (String line : ftp.getReplyStrings())
          listener.onReplyText(event.getReplyCode(), line);
      }
    });
  }

  /**
   * The URL gives the host and port that initialize connects to, and the path on them.
   */
  public void setRemoteFile(String remoteFile) {
    URL url;
    try {
      url = new URL(remoteFile);
    } catch (MalformedURLException ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
    this.remoteFile = remoteFile;
    host = url.getHost();
    port = (url.getPort() < 0) ? FTP.DEFAULT_PORT : url.getPort();
    path = url.getPath();
    entries = null;
  }

  public String getRemoteFile() {
    return remoteFile;
  }

  /**
   * Chunks reach the listener through EventForwarder, and the percentage done through
   * DataAdapter.
   */
  public void setListener(TransferListener listener) {
    this.listener = listener;
    events = new EventForwarder(listener);
    progress = new DataAdapter((position, percentage) -> listener.onProgress(percentage));
  }

  /**
   * Connects and logs in, waiting at most timeout seconds for the connection (0 waits without
   * limit). A refused login ends in the server's reply.
   */
  public void initialize(int timeout) throws SchemaException {
    try {
      ftp.setConnectTimeout(timeout * 1000);
      ftp.connect(host, port);
      if (!ftp.login(userName, password))
        throw new SchemaException(String.valueOf(ftp.getReplyCode()), ftp.getReplyString().trim());
      ftp.enterLocalPassiveMode();
      listener.onStatus(1);
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not connect to " + host + ":" + port + ": " + FileUtil.getErrorMessage(ex));
    }
  }

  public void abort() {
    try {
      ftp.abort();
    } catch (IOException ignore) {
    }
  }

  public void disconnect() {
    try {
      if (ftp.isConnected()) {
        ftp.logout();
        ftp.disconnect();
        listener.onStatus(0);
      }
    } catch (IOException ignore) {
    }
  }

  public void release() {
    entries = null;
  }

  /**
   * The file's size as the server gives it, or 0 when it gives none.
   */
  public long getSize() {
    try {
      return Long.parseLong(ftp.getSize(path).trim());
    } catch (Exception ex) {
      return 0;
    }
  }

  /**
   * A folder's entry; the name of a subfolder ends with '/'.
   */
  public String getEntryName(int index) {
    return hasEntry(index) ? entries[index].getName() + (entries[index].isDirectory() ? "/" : "") : null;
  }

  public boolean hasEntry(int index) {
    if (entries == null) {
      try {
        entries = ftp.listFiles(path);
      } catch (IOException ex) {
        entries = new FTPFile[0];
      }
      for (FTPFile f : entries) {
        String created = (f.getTimestamp() == null) ? "" : f.getTimestamp().toInstant().toString();
        listener.onFileInfo(f.getName(), path, f.isDirectory(), f.getSize(), created);
        listener.onListing(f.getRawListing().getBytes(), f.getRawListing(), f.getUser(), path, new boolean[] {f.isDirectory()});
      }
    }
    return index >= 0 && index < entries.length;
  }

  public String getLocalFile() {
    return localFile;
  }

  public void setLocalFile(String localFile) {
    this.localFile = localFile;
  }

  public boolean isComplete() {
    return complete;
  }

  public void useBinaryMode() {
    fileType = FTP.BINARY_FILE_TYPE;
  }

  public void useTextMode() {
    fileType = FTP.ASCII_FILE_TYPE;
  }

  public void setInputStream(InputStream input) {
    complete = false;
    try {
      ftp.setFileType(fileType);
      long size = input.available();
      OutputStream output = ftp.storeFileStream(path);
      if (output != null) {
        copy(input, output, size, "STOR");
        output.close();
        complete = ftp.completePendingCommand() && !paused;
      }
    } catch (IOException ex) {
      listener.onReplyText(ftp.getReplyCode(), FileUtil.getErrorMessage(ex));
    }
  }

  public void setOutputStream(OutputStream output) {
    complete = false;
    try {
      ftp.setFileType(fileType);
      long size = getSize();
      InputStream input = ftp.retrieveFileStream(path);
      if (input != null) {
        copy(input, output, size, "RETR");
        input.close();
        complete = ftp.completePendingCommand() && !paused;
      }
    } catch (IOException ex) {
      listener.onReplyText(ftp.getReplyCode(), FileUtil.getErrorMessage(ex));
    }
  }

  /**
   * Stops the running transfer after its current chunk; it then does not count as complete.
   */
  public void pause() {
    paused = true;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  private void copy(InputStream input, OutputStream output, long size, String operation) throws IOException {
    byte[] buffer = new byte[8192];
    long position = 0;
    int percentage = 0;
    int n;
    paused = false;
    while (!paused && (n = input.read(buffer)) > 0) {
      output.write(buffer, 0, n);
      events.onBinaryChunk(fileType, position, n, Arrays.copyOf(buffer, n));
      position += n;
      percentage = (size > 0) ? (int) Math.min(100, position * 100 / size) : 0;
      progress.onDataWritten(buffer, path, position, percentage);
    }
    output.flush();
    listener.onMessage(paused ? "Paused" : "Done", percentage, operation + " " + path);
  }
}
