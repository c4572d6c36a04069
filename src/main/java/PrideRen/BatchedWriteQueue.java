/*
 * Collects name/value pairs under a shared lock and later hands them to a ValueTarget in the order
 * they were queued. queue sets state to 1; flush resets state to 0, and writes and clears the
 * pairs only when it was 1.
 */
package PrideRen;

import java.util.Vector;

class BatchedWriteQueue {

    private ValueTarget target = null;
    private Object lock = null;
    private int state = 0;
    private Vector names = new Vector();
    private Vector values = new Vector();

    BatchedWriteQueue( ValueTarget target, Object lock ) {
        this.target = target;
        this.lock = lock;
    }

    void flush() {
        synchronized(lock) {
            // State is read and reset inside the lock, so a concurrent queue waits and its pair
            // lands in this flush or sets state for the next.
            int pending = state;
            state = 0;
            switch(pending) {
                case 1:
                    for(int idx = 0; idx < values.size(); idx++) {
                        target.setValue(names.get(idx).toString(), values.get(idx).toString());
                    }
                    values.clear();
                    names.clear();
            }
            // Called on every flush, whether or not anything was pending.
            LockUtil.signalAll(lock);
        }
    }

    boolean isIdle() {
        return state == 0;
    }

    void queue( String name, String value ) {
        synchronized(lock) {
            state = 1;
            names.add(name);
            values.add(value);
        }
    }

}
