package PrideRen;

/**
 * The events of data as it is written, as DataAdapter receives them.
 */
public interface DataEvents {
  void onDataWritten(byte[] data, String path, long position, int percentage);

  void onRowsFetched(String[] strings, boolean[] booleans);

  void onColumnInfo(String string, int i, int i1, String string1, boolean[] booleans);

  void onFlags(int i, boolean[] booleans);

  void onIndex(int i);
}
