package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A DataSource that is an http location, served by the JDK's HttpServer on a loopback port.
 */
class HttpDataSourceTest {
  private static final String CSV = "id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cyd,Oslo\n";
  private HttpServer server;
  private volatile HttpExchange last;
  private final AtomicInteger refused = new AtomicInteger();

  @TempDir
  Path dir;

  @BeforeEach
  void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/people.csv", this::serve);
    server.createContext("/private/", this::serve).setAuthenticator(new BasicAuthenticator("csv") {
      @Override
      public boolean checkCredentials(String user, String password) {
        boolean right = user.equals("ann") && password.equals("secret");
        if (!right)
          refused.incrementAndGet();
        return right;
      }
    });
    server.start();
  }

  @AfterEach
  void stop() {
    server.stop(0);
  }

  private void serve(HttpExchange exchange) throws java.io.IOException {
    last = exchange;
    byte[] body = CSV.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  private String url(String path) {
    return "jdbc:csv:DataSource=http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private static List<String> names(Connection conn, String sql) throws SQLException {
    List<String> names = new ArrayList<>();
    ResultSet rs = conn.createStatement().executeQuery(sql);
    while (rs.next())
      names.add(rs.getString("name"));
    return names;
  }

  @Test
  void selectsWithHeadersParamsAndLog() throws Exception {
    Path log = dir.resolve("http.log");
    try (Connection conn = DriverManager.getConnection(url("/people.csv") + ";CustomHeaders=X-Token: abc;CustomUrlParams=v=2;Logfile=" + log + ";Verbosity=3")) {
      assertEquals(List.of("Ann", "Cyd"), names(conn, "SELECT name FROM people WHERE city = 'Oslo'"));
      assertEquals("abc", last.getRequestHeaders().getFirst("X-Token"));
      assertEquals("v=2", last.getRequestURI().getQuery());
      ResultSet tables = conn.getMetaData().getTables(null, null, "%", null);
      assertTrue(tables.next());
      assertEquals("people.csv", tables.getString("TABLE_NAME"));
      ResultSet columns = conn.getMetaData().getColumns(null, null, "people.csv", "%");
      assertTrue(columns.next());
      assertEquals("id", columns.getString("COLUMN_NAME"));
    }
    String logged = Files.readString(log);
    assertTrue(logged.contains("HTTP/1.1 200 OK"), logged);
    assertTrue(logged.contains("2,Bob,Rome"), logged);
  }

  @Test
  void basicAuthenticationAndErrorStatuses() throws Exception {
    try (Connection conn = DriverManager.getConnection(url("/private/people.csv") + ";User=ann;Password=secret")) {
      assertEquals(List.of("Ann", "Bob", "Cyd"), names(conn, "SELECT name FROM [people.csv]"));
    }
    try (Connection conn = DriverManager.getConnection(url("/private/people.csv") + ";User=ann;Password=wrong")) {
      SQLException ex = assertThrows(SQLException.class, () -> names(conn, "SELECT name FROM [people.csv]"));
      assertTrue(ex.getMessage().contains("401"), ex.getMessage());
      assertEquals(1, refused.get());
    }
    try (Connection conn = DriverManager.getConnection(url("/missing.csv"))) {
      SQLException ex = assertThrows(SQLException.class, () -> names(conn, "SELECT name FROM [missing.csv]"));
      assertTrue(ex.getMessage().contains("404"), ex.getMessage());
    }
  }
}
