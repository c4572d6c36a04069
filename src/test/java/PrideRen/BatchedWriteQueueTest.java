/*
 * Two threads each queue 2000 name/value pairs into a BatchedWriteQueue whose sink appends
 * "name=value" to a list. A third thread then waits on the shared lock until the queue reports
 * idle, and flush must wake it. The test checks that all 4000 pairs arrived, that name equals
 * value, and that each writer's pairs kept their order.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class BatchedWriteQueueTest {
  @Test
  void appliesPairsFromTwoThreadsInOrderAndWakesAWaiter() throws Exception {
    Object lock = new Object();
    List<String> applied = new ArrayList<String>();
    BatchedWriteQueue queue = new BatchedWriteQueue((name, value) -> applied.add(name + "=" + value), lock);
    Thread[] writers = new Thread[2];
    for (int t = 0; t < 2; t++) {
      String prefix = "t" + t;
      writers[t] = new Thread(() -> {
        for (int n = 0; n < 2000; n++)
          queue.queue(prefix + "." + n, prefix + "." + n);
      });
      writers[t].start();
    }
    for (Thread writer : writers)
      writer.join();
    // Before flush the pairs are still pending, so the queue is not idle; if it were, the waiter
    // started next would return at once and prove nothing.
    assertFalse(queue.isIdle());

    Thread waiter = new Thread(() -> {
      synchronized (lock) {
        while (!queue.isIdle()) {
          try {
            lock.wait();
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    });
    waiter.start();
    // flush is expected to notify on lock; if it does not, the waiter stays in wait and the
    // five-second join below times out.
    queue.flush();
    waiter.join(5000);
    assertFalse(waiter.isAlive());

    assertEquals(4000, applied.size());
    int[] next = new int[2];
    for (String pair : applied) {
      String[] parts = pair.split("=");
      assertEquals(parts[0], parts[1]);
      // charAt(1) is the thread digit, so "t1.37" gives 1; next[t] is the index that thread's next
      // pair must carry.
      int t = parts[0].charAt(1) - '0';
      assertEquals("t" + t + "." + next[t]++, parts[0]);
    }
    assertTrue(queue.isIdle());
  }
}
