// Stand-in for the job-status service of the cloud file-sharing API that CheckJobStatusTable asks
// (see README, "Job status"). It keeps the jobs given on its command line, each as id=state, on
// 127.0.0.1, and answers a POST whose JSON body names one as async_job_id with {"_tag": state};
// a job it does not keep gets status 409. Arguments: port (0 for any free one) id=state ...
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobStatusService {
  public static void main(String[] args) throws Exception {
    Map<String, String> jobs = new HashMap<String, String>();
    for (int i = 1; i < args.length; i++)
      jobs.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    Pattern jobId = Pattern.compile("\"async_job_id\"\\s*:\\s*\"([^\"]*)\"");
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/2/sharing/check_job_status", exchange -> {
      Matcher m = jobId.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String state = m.find() ? jobs.get(m.group(1)) : null;
      byte[] reply = (state == null ? "{\"error\":\"no such job\"}" : "{\"_tag\":\"" + state + "\"}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(state == null ? 409 : 200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.out.println("Job status on 127.0.0.1:" + server.getAddress().getPort());
  }
}
