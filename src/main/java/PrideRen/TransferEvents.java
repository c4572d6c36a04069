/*
 * Callbacks for the events of a transfer. Each is a void method that receives the event's values;
 * the last six share names and parameter lists with TransferListener's default methods.
 */
package PrideRen;

/**
 * The events of a transfer as EventForwarder receives them.
 */
public interface TransferEvents {
  void onRowWritten(String string, String string1, String string2, String string3, String string4, long l, int i);

  /**
   * Takes the same values as onRowWritten, in the same order, plus one trailing string.
   */
  void onRowWrittenDetailed(String string, String string1, String string2, String string3, String string4, long l, int i, String s);

  void onMessage(String string, String string1, String string2, String string3);

  void onProgress(String string, String string1, String string2, String string3, String string4, long l);

  void onBatchDone(int i, int i1, boolean[] booleans);

  void onRowsDeleted(int progress);

  void onError(int replyCode, String replyText);

  void onWarning(int status);

  void onInfo(String line);

  void onDataChunk(byte[] listing, String line, String user, String directory, boolean[] isDirectory);

  void onBinaryChunk(int dataType, long position, int size, byte[] data);
}
