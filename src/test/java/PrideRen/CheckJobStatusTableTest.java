/*
 * Starts a stub job status service as a separate Java process, reads the address from the first
 * line it prints, and runs CheckJobStatusTable through a StepContext against it. A step with JobId
 * job-2 must return one row with Status complete, and a step without JobId must fail with the
 * stated schema error.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class CheckJobStatusTableTest {
  @Test
  void postsTheJobIdAndYieldsItsStatus() throws Exception {
    String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    // stderr is merged into stdout, so the startup line is read from a single stream whichever one
    // the stub writes to.
    Process service = new ProcessBuilder(java, "stubs/JobStatusService.java", "0", "job-1=in_progress", "job-2=complete")
        .redirectErrorStream(true).start();
    try {
      String started = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
      ColumnInfo connection = new ColumnInfo();
      // The startup line's last space-separated word becomes the authority part of the service
      // URL.
      connection.set("ServiceURL", "http://" + started.substring(started.lastIndexOf(' ') + 1));
      ColumnInfo params = new ColumnInfo();
      params.set("JobId", "job-2");
      StepContext steps = new StepContext(connection, params);

      ColumnInfo[] rows = steps.runStep(new CheckJobStatusTable(), params);
      assertEquals(1, rows.length);
      assertEquals("complete", rows[0].get("Status"));

      SchemaException e = assertThrows(SchemaException.class, () -> steps.runStep(new CheckJobStatusTable(), new ColumnInfo()));
      assertEquals("To query this table you have to specify a file Id.", e.getMessage());
    } finally {
      // destroy runs even when an assertion fails, so the child process does not outlive the test.
      service.destroy();
    }
  }
}
