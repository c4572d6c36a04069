package PrideRen;

/**
 * Told how far a transfer has come.
 */
public interface ProgressListener {
  void onProgress(long position, int percentage);
}
