package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PrideRen.ColumnInfo;
import PrideRen.ColumnInfoFactory;
import PrideRen.RemoteFileTransfer;
import PrideRen.TransferListener;

/**
 * Tables in a folder of an Apache FtpServer started on a free port of this machine.
 */
class FtpTest {
  @TempDir
  Path home;

  private FtpServer server;
  private String url;

  @BeforeEach
  void start() throws Exception {
    Files.createDirectories(home.resolve("data"));
    Files.writeString(home.resolve("data/people.csv"), "id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cy,Oslo\n");
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(0);
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName("csv");
    user.setPassword("secret");
    user.setHomeDirectory(home.toString());
    user.setAuthorities(List.of(new WritePermission()));
    factory.getUserManager().save(user);
    server = factory.createServer();
    server.start();
    url = "ftp://127.0.0.1:" + factory.getListener("default").getPort() + "/data";
  }

  @AfterEach
  void stop() {
    server.stop();
  }

  private Connection open(String password) throws SQLException {
    return DriverManager.getConnection("jdbc:csv:DataSource=" + url + ";User=csv;Password=" + password);
  }

  private static String rows(Statement st, String sql) throws SQLException {
    StringBuilder sb = new StringBuilder();
    try (ResultSet rs = st.executeQuery(sql)) {
      while (rs.next())
        sb.append(rs.getString(1)).append('|');
    }
    return sb.toString();
  }

  @Test
  void folderIsListedAndReadOverFtp() throws Exception {
    try (Connection conn = open("secret"); Statement st = conn.createStatement()) {
      assertEquals("people.csv|", rows(st, "SELECT TableName FROM sys_tables"));
      assertEquals("Ann|Cy|", rows(st, "SELECT name FROM [people.csv] WHERE city = 'Oslo'"));
      DatabaseMetaData meta = conn.getMetaData();
      try (ResultSet rs = meta.getColumns(null, null, "people.csv", "id")) {
        assertTrue(rs.next());
        assertEquals(java.sql.Types.INTEGER, rs.getInt("DATA_TYPE"));
      }
    }
  }

  @Test
  void subfoldersAreEnteredAsInS3() throws Exception {
    Files.createDirectories(home.resolve("data/sub"));
    Files.writeString(home.resolve("data/sub/inner.csv"), "id,name\n9,Eve\n");
    try (Connection conn = open("secret;IncludeSubdirectories=true"); Statement st = conn.createStatement()) {
      assertEquals("people.csv|sub_inner.csv|", rows(st, "SELECT TableName FROM sys_tables ORDER BY TableName"));
      assertEquals("Ann|Eve|", rows(st, "SELECT name FROM [people.csv] WHERE id = 1") + rows(st, "SELECT name FROM [sub_inner.csv]"));
    }
  }

  @Test
  void writesGoBackToTheServer() throws Exception {
    try (Connection conn = open("secret"); Statement st = conn.createStatement()) {
      assertEquals(1, st.executeUpdate("INSERT INTO [people.csv] (id, name, city) VALUES (4, 'Di', 'Pisa')"));
      assertEquals(1, st.executeUpdate("UPDATE [people.csv] SET city = 'Bern' WHERE id = 2"));
      assertEquals(1, st.executeUpdate("DELETE FROM [people.csv] WHERE id = 1"));
    }
    assertEquals("id,name,city\r\n\"2\",\"Bob\",\"Bern\"\r\n\"3\",\"Cy\",\"Oslo\"\r\n\"4\",\"Di\",\"Pisa\"\r\n",
        Files.readString(home.resolve("data/people.csv")));
  }

  @Test
  void schemaIniBesideTheFilesIsRead() throws Exception {
    Files.writeString(home.resolve("data/schema.ini"), "[people.csv]\nColNameHeader=True\nCol1=ident Text\nCol2=who Text\nCol3=town Text\n");
    try (Connection conn = open("secret"); Statement st = conn.createStatement()) {
      assertEquals("1|2|3|", rows(st, "SELECT ident FROM [people.csv]"));
    }
  }

  @Test
  void wrongPasswordGivesTheServerReply() {
    SQLException ex = assertThrows(SQLException.class, () -> {
      try (Connection conn = open("wrong"); Statement st = conn.createStatement()) {
        st.executeQuery("SELECT * FROM sys_tables").close();
      }
    });
    assertTrue(ex.getMessage().contains("530 Authentication failed."), ex.getMessage());
  }

  @Test
  void progressReachesTheCallback() throws Exception {
    List<String> events = new ArrayList<String>();
    TransferListener callback = (TransferListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TransferListener.class},
        (proxy, method, args) -> {
          if (method.getName().equals("onProgress") || method.getName().equals("onData"))
            events.add(method.getName() + ":" + args[method.getName().equals("onProgress") ? 0 : 2]);
          return null;
        });
    ColumnInfo settings = ColumnInfoFactory.create();
    settings.set("User", "csv");
    settings.set("Password", "secret");
    RemoteFileTransfer transfer = new RemoteFileTransfer();
    transfer.open("RemoteFile=" + url + "/people.csv", settings, callback);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    transfer.writeTo(bytes);
    transfer.close();
    assertEquals(Files.readString(home.resolve("data/people.csv")), bytes.toString());
    assertEquals(List.of("onData:" + bytes.size(), "onProgress:100"), events);
  }
}
