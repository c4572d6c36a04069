package PrideRen;

/**
 * The events of a transfer as EventForwarder receives them.
 */
public interface TransferEvents {
  void onRowWritten(String string, String string1, String string2, String string3, String string4, long l, int i);

  void onRowWrittenDetailed(String string, String string1, String string2, String string3, String string4, long l, int i, String s);

  void onMessage(String string, String string1, String string2, String string3);

  void onProgress(String string, String string1, String string2, String string3, String string4, long l);

  void onBatchDone(int i, int i1, boolean[] booleans);

  void onRowsDeleted(int i);

  void onError(int i, String s);

  void onWarning(int i);

  void onInfo(String string);

  void onDataChunk(byte[] bytes, String string, String string1, String string2, boolean[] booleans);

  void onBinaryChunk(int i, long l, int i1, byte[] bytes);
}
