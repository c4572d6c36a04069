/*
 * Each test builds HttpRequestClient from RequestSettings and collects the response through call,
 * which attaches a Body listener and runs a method by name. The tests cover each public method,
 * recovery after an error status, recording an exchange to a file and replaying it, and the
 * replay's XML and JSON body comparison. The requests counter shows whether a replay reached the
 * server.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HttpRequestClient as a program calls it, against the JDK's HttpServer on a loopback port. The
 * server answers with the method, the content type and the body it was sent.
 */
class HttpRequestClientTest {
  private HttpServer server;
  /**
   * Counts the requests the handler has served; the replay tests assert that it does not grow.
   */
  private final AtomicInteger requests = new AtomicInteger();

  @TempDir
  Path dir;

  @BeforeEach
  void start() throws Exception {
    // Port 0 lets the system pick a free loopback port, which url reads back; a backlog of 0 takes
    // the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", this::echo);
    server.start();
  }

  @AfterEach
  void stop() {
    // Stops at once without waiting for open exchanges, so the next test can start its own server.
    server.stop(0);
  }

  private void echo(HttpExchange exchange) throws java.io.IOException {
    requests.incrementAndGet();
    String method = exchange.getRequestMethod();
    // A request without a Content-Type header makes getFirst return null, which prints as "null";
    // hence the expected "GET null " texts.
    byte[] body = (method + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("X-Method", method);
    exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
    exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
    // -1 tells HttpServer that HEAD has no body; other methods declare the exact body length.
    exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : body.length);
    if (!method.equals("HEAD"))
      exchange.getResponseBody().write(body);
    exchange.close();
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /**
   * The response body, as the listener is given it.
   */
  static class Body implements HttpListener {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    @Override
    public void onTransfer(int dir, long totalRead, int total, byte[] buffer) {
      // Only transfers with dir 1 are kept, and the whole buffer is appended; the two totals are
      // not used.
      if (dir == 1)
        bytes.writeBytes(buffer);
    }

    String text() {
      return bytes.toString(StandardCharsets.UTF_8);
    }
  }

  private static String call(HttpRequestClient client, String method) throws SchemaException {
    Body body = new Body();
    client.setListener(body);
    // The method name is given in lower case, such as "get" or "upload".
    client.execute(method);
    return body.text();
  }

  @Test
  void publicCalls() throws Exception {
    HttpRequestClient client = new HttpRequestClient(new RequestSettings(url("/echo")));
    assertEquals("GET null ", call(client, "get"));
    assertEquals(200, client.getStatusCode());
    assertEquals("HTTP/1.1 200 OK", client.getStatusLine());
    assertEquals("GET", client.getResponseHeaders().get("x-method"));
    assertEquals("text/plain", client.getContentType());
    assertEquals("utf-8", client.getEncoding());
    // The cookie is stored under its name, sid, and its string form begins with the value 42.
    assertTrue(client.getCookies().get("sid").toString().startsWith("42"));

    client = new HttpRequestClient(new RequestSettings(url("/echo")));
    client.addParameter("name", "Ann Lee");
    // A parameter without a body makes post send a URL-encoded form, so the space becomes +.
    assertEquals("POST application/x-www-form-urlencoded name=Ann+Lee", call(client, "post"));

    Path file = Files.writeString(dir.resolve("people.csv"), "id,name\n1,Ann\n");
    client = new HttpRequestClient(new RequestSettings(url("/echo")));
    client.addFile("data", file.toString());
    // upload sends the file as multipart form data. The check pins the part's filename, type and
    // content, and the boundary line that follows them.
    String upload = call(client, "upload");
    assertTrue(upload.startsWith("POST multipart/form-data; boundary="), upload);
    assertTrue(upload.contains("filename=\"" + file + "\"\r\nContent-Type: application/octet-stream\r\n\r\nid,name\n1,Ann\n\r\n--"), upload);

    client = new HttpRequestClient(new RequestSettings(url("/echo")));
    client.setBody("hello");
    assertEquals("PUT null hello", call(client, "put"));
    assertEquals("DELETE null ", call(new HttpRequestClient(new RequestSettings(url("/echo"))), "delete"));
    client = new HttpRequestClient(new RequestSettings(url("/echo")));
    // HEAD brings no body, so the listener collects nothing, yet the response headers still
    // arrive.
    assertEquals("", call(client, "head"));
    assertEquals("HEAD", client.getResponseHeaders().get("x-method"));
  }

  @Test
  void errorStatusDoesNotFailTheNextRequest() throws Exception {
    RequestSettings settings = new RequestSettings(url("/missing"));
    HttpRequestClient client = new HttpRequestClient(settings);
    // A 404 surfaces as a SchemaException whose message names the status.
    SchemaException ex = assertThrows(SchemaException.class, client::get);
    assertTrue(ex.getMessage().contains("404"), ex.getMessage());
    // The client reads its URL from the settings object it was given, so changing the setting
    // redirects the next call. That call must then succeed despite the earlier failure.
    settings.set("Url", url("/echo"));
    assertEquals("GET null ", call(client, "get"));
  }

  @Test
  void recordsThenReplaysWithoutSending() throws Exception {
    Path data = dir.resolve("exchange.txt");
    RequestSettings recording = new RequestSettings(url("/echo"));
    recording.getHeaders().put("X-Req", "1");
    // With a TestRecorder set, the real exchange with the server is written to the file.
    recording.setTestRecorder(new TestRecorder(data.toString()));
    HttpRequestClient client = new HttpRequestClient(recording);
    client.setBody("hello");
    assertEquals("PUT null hello", call(client, "put"));
    assertEquals(1, requests.get());

    // The replay position is static and shared by all clients, so it is reset before a replay that
    // must start at the first data set.
    HttpRequestClient.resetDataIndex();
    // Setting TestDataPath makes the client answer from the recorded file instead of the server,
    // and the request must match the one recorded.
    RequestSettings replay = new RequestSettings(url("/echo")).set("TestDataPath", data.toString());
    replay.getHeaders().put("X-Req", "1");
    client = new HttpRequestClient(replay);
    client.setBody("hello");
    // trim drops any line ending that the stored body may carry.
    assertEquals("PUT null hello", call(client, "put").trim());
    assertEquals(200, client.getStatusCode());
    assertEquals("PUT", client.getResponseHeaders().get("x-method"));
    // Still one request, so the replay never reached the server.
    assertEquals(1, requests.get());

    // Each replay below starts again from the file's first data set.
    HttpRequestClient.resetDataIndex();
    // A GET against the recorded PUT fails on the method.
    SchemaException ex = assertThrows(SchemaException.class, () -> call(new HttpRequestClient(replay), "get"));
    assertTrue(ex.getMessage().contains("method does not match"), ex.getMessage());
    HttpRequestClient other = new HttpRequestClient(replay);
    other.setBody("bye");
    HttpRequestClient.resetDataIndex();
    // The same method with a different body fails on the request text.
    ex = assertThrows(SchemaException.class, () -> call(other, "put"));
    assertTrue(ex.getMessage().contains("request text does not match"), ex.getMessage());
  }

  /**
   * Without ValidateRequest a recorded body is compared as XML, element by element, also when it
   * was read from a file. A failed
   * replay starts again from the first data set; a passed one moves on to the next.
   */
  @Test
  void replayComparesXmlAndJsonBodies() throws Exception {
    Path data = dir.resolve("bodies.txt");
    Files.writeString(data, "RequestLines=3,3 | StatusCode=200 | ResponseLines=5,5 | NextData=6\r\n\r\n<a x=\"1\"><b>2</b><c/></a>\r\n\r\nok\r\n"
        + "ValidateRequest=JSON | RequestLines=8,8\r\n\r\n{\"a\": [1, {\"b\": \"x\"}]}\r\n");
    RequestSettings replay = new RequestSettings(url("/echo")).set("TestDataPath", data.toString());
    // Each entry pairs a request body with the message fragment its replay must fail with; null
    // marks the one body that must pass.
    String[][] bodies = {{"<a x=\"1\"><b>3</b><c/></a>", "Element values do not match"}, {"<a x=\"1\"><c/><b>2</b></a>", "Element names do not match"},
        {"<a y=\"1\"><b>2</b><c/></a>", "Attributes do not match"},
        {"file://" + Files.writeString(dir.resolve("body.xml"), "<a x=\"1\">\n <b>2</b><c></c></a>"), null}};
    for (String[] body : bodies) {
      // Resetting before each case compares every body with the first data set.
      HttpRequestClient.resetDataIndex();
      HttpRequestClient client = new HttpRequestClient(replay);
      client.setBody(body[0]);
      if (body[1] == null) {
        assertEquals("ok", call(client, "post").trim());
      } else {
        SchemaException ex = assertThrows(SchemaException.class, () -> call(client, "post"));
        assertTrue(ex.getMessage().contains(body[1]), ex.getMessage());
      }
    }
    // No reset here: the passing XML case was last, so the index now points at the second data
    // set, which is compared as JSON.
    HttpRequestClient client = new HttpRequestClient(replay);
    client.setBody("{\"a\": [1, {\"b\": \"y\"}]}");
    SchemaException ex = assertThrows(SchemaException.class, () -> call(client, "post"));
    assertTrue(ex.getMessage().contains("Expected element b to have value x"), ex.getMessage());
    // No request in this test reached the server.
    assertEquals(0, requests.get());
  }
}
