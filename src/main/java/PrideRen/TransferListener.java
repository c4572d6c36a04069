package PrideRen;

/**
 * The events of a remote file transfer. The second group names the same events as the adapters
 * that forward them call them, and each hands on to its twin in the first.
 */
public interface TransferListener {
  void onMessage(String status, int percentage, String operation);

  void onFileInfo(String fileName, String filePath, boolean isDirectory, long fileSize, String creationDate);

  void onProgress(int progress);

  void onReplyCode(int replyCode, String replyText);

  void onReplyText(int replyCode, String replyText);

  void onListing(byte[] listing, String line, String user, String directory, boolean[] isDirectory);

  void onLine(String line);

  void onStatus(int status);

  void onData(int dataType, long position, int size, byte[] data);

  default void onRowWritten(String fileName, boolean isDirectory, long fileSize, String filePath, String creationDate) {
    onFileInfo(fileName, filePath, isDirectory, fileSize, creationDate);
  }

  default void onRowsDeleted(int progress) {
    onProgress(progress);
  }

  default void onError(int replyCode, String replyText) {
    onReplyCode(replyCode, replyText);
  }

  default void onWarning(int status) {
    onStatus(status);
  }

  default void onInfo(String line) {
    onLine(line);
  }

  default void onDataChunk(byte[] listing, String line, String user, String directory, boolean[] isDirectory) {
    onListing(listing, line, user, directory, isDirectory);
  }

  default void onBinaryChunk(int dataType, long position, int size, byte[] data) {
    onData(dataType, position, size, data);
  }
}
