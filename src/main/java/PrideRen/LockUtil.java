package PrideRen;

/**
 * Helpers for objects used as monitors.
 */
class LockUtil {
    /**
     * Wakes every thread waiting on the monitor; the caller holds it.
     */
    static void signalAll(Object monitor) {
        monitor.notifyAll();
    }
}
