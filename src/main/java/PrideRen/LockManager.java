package PrideRen;

/**
 * A lock that a job holds while it works on a shared resource, such as a table it replicates.
 */
public interface LockManager {
  /**
   * Waits until the lock is free and claims it; waitIntervalMs bounds each single wait.
   */
  void acquire(int waitIntervalMs) throws Exception;

  void release() throws Exception;
}
