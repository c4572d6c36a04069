package PrideRen;

/**
 * How far a lock reaches: the threads of this process, or every process.
 */
public enum LockLevel {
  THREAD_LEVEL,
  PROCESS_LEVEL
}
