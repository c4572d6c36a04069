package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import PrideRen.ColumnInfo;
import PrideRen.ColumnInfoFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;

/**
 * Tables in a bucket of moto_server, started on a free port of this machine; the SDK's endpoint
 * settings point S3, STS and the instance metadata at it.
 */
class S3Test {
  private static Process moto;
  private static S3Client s3;

  @BeforeAll
  static void start() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    moto = new ProcessBuilder("moto_server", "-H", "127.0.0.1", "-p", String.valueOf(port)).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    awaitPort(moto, port);
    String endpoint = "http://127.0.0.1:" + port;
    System.setProperty("aws.endpointUrl", endpoint);
    System.setProperty("aws.ec2MetadataServiceEndpoint", endpoint);
    s3 = S3Client.builder().region(Region.US_EAST_1).credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("k", "s"))).build();
    s3.createBucket(b -> b.bucket("data"));
    put("data", "folder/people.csv", "id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cy,Oslo\n");
  }

  static void awaitPort(Process process, int port) throws Exception {
    for (int i = 0; i < 300; i++) {
      assertTrue(process.isAlive(), "the server did not start");
      try (Socket socket = new Socket("127.0.0.1", port)) {
        return;
      } catch (java.io.IOException notYet) {
        Thread.sleep(100);
      }
    }
    fail("the server did not listen on " + port);
  }

  @AfterAll
  static void stop() {
    moto.destroy();
  }

  static void put(String bucket, String key, String text) {
    s3.putObject(b -> b.bucket(bucket).key(key), RequestBody.fromString(text));
  }

  static String get(String bucket, String key) {
    return s3.getObjectAsBytes(b -> b.bucket(bucket).key(key)).asUtf8String();
  }

  static String rows(Statement st, String sql) throws SQLException {
    StringBuilder sb = new StringBuilder();
    try (ResultSet rs = st.executeQuery(sql)) {
      while (rs.next())
        sb.append(rs.getString(1)).append('|');
    }
    return sb.toString();
  }

  static Connection open(String bucketFolder, String settings) throws SQLException {
    return DriverManager.getConnection("jdbc:csv:DataSource=s3://" + bucketFolder + ";Region=OREGON;" + settings);
  }

  @Test
  void keysListReadAndWriteTheFolder() throws Exception {
    put("data", "folder/work.csv", "id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cy,Oslo\n");
    try (Connection conn = open("data/folder", "AccessKey=k;SecretKey=s"); Statement st = conn.createStatement()) {
      assertEquals("people.csv|work.csv|", rows(st, "SELECT TableName FROM sys_tables ORDER BY TableName"));
      assertEquals("Cy|Ann|", rows(st, "SELECT name FROM [people.csv] WHERE city = 'Oslo' ORDER BY name DESC"));
      assertEquals(1, st.executeUpdate("INSERT INTO [work.csv] (id, name, city) VALUES (4, 'Dee', 'Bergen')"));
      assertEquals(1, st.executeUpdate("UPDATE [work.csv] SET city = 'Paris' WHERE name = 'Bob'"));
      assertEquals(2, st.executeUpdate("DELETE FROM [work.csv] WHERE city = 'Oslo'"));
    }
    assertEquals("id,name,city\n\"2\",\"Bob\",\"Paris\"\n\"4\",\"Dee\",\"Bergen\"\n", get("data", "folder/work.csv").replace("\r", ""));
  }

  @Test
  void missingKeysEndTheConnection() {
    assertEquals("An Access Key must be specified.", assertThrows(SQLException.class, () -> open("data/folder", "SecretKey=s")).getMessage());
    assertEquals("A Secret Key must be specified.", assertThrows(SQLException.class, () -> open("data/folder", "AccessKey=k")).getMessage());
  }

  static String cachedKey(Connection conn) throws SQLException {
    return conn.unwrap(CSVConnection.class).getContext().getProperty("_accesskey");
  }

  /**
   * The temporary key the connection read the bucket with, none when it read with its own keys.
   */
  static String readWith(String settings) throws SQLException {
    try (Connection conn = open("data/folder", settings); Statement st = conn.createStatement()) {
      assertEquals("Ann|", rows(st, "SELECT name FROM people WHERE id = 1"));
      return cachedKey(conn);
    }
  }

  @Test
  void roleArnAssumesTheRole() throws Exception {
    assertTrue(readWith("AccessKey=k;SecretKey=s;RoleARN=arn:aws:iam::123456789012:role/reader").startsWith("ASIA"));
  }

  @Test
  void mfaTokenGetsASessionToken() throws Exception {
    assertEquals("AKIAIOSFODNN7EXAMPLE", readWith("AccessKey=k;SecretKey=s;MfaSerialNumber=arn:aws:iam::123456789012:mfa/ann;MfaToken=123456"));
  }

  @Test
  void ec2RolesReadTheInstanceMetadata() throws Exception {
    assertEquals("test-key", readWith("UseEC2Roles=true"));
  }

  @Test
  void expiringCredentialsAreFetchedAgain() throws Exception {
    for (String duration : new String[] {"3600", "60"}) {
      try (Connection conn = open("data/folder", "AccessKey=k;SecretKey=s;RoleARN=arn:aws:iam::123456789012:role/reader;TemporaryTokenDuration=" + duration);
          Statement st = conn.createStatement()) {
        rows(st, "SELECT name FROM people");
        String first = cachedKey(conn);
        rows(st, "SELECT name FROM people");
        assertEquals(duration.equals("3600"), first.equals(cachedKey(conn)), duration);
      }
    }
  }

  /**
   * The SSO stand-in on the port, letting ann sign in with the password.
   */
  static Process startIdp(int port, String password) throws Exception {
    Process idp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SsoIdentityProvider.java", String.valueOf(port), "ann", password,
        "arn:aws:iam::123456789012:role/reader", "arn:aws:iam::123456789012:saml-provider/idp").redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    awaitPort(idp, port);
    return idp;
  }

  @Test
  void ssoLoginTradesTheAssertionForTheRole() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Process idp = startIdp(port, "pw");
    try {
      String sso = "AccessKey=k;SecretKey=s;RoleARN=arn:aws:iam::123456789012:role/reader;PrincipalARN=arn:aws:iam::123456789012:saml-provider/idp;SSOProperties='SSOLoginURL=http://127.0.0.1:"
          + port + "/sso;User=ann;Password=";
      assertTrue(readWith(sso + "pw'").startsWith("ASIA"));
      assertTrue(assertThrows(SQLException.class, () -> readWith(sso + "wrong'")).getMessage().contains("refused"));
      assertEquals("Please enter PrincipalArn in order to complete the SSO login.",
          assertThrows(SQLException.class, () -> readWith(sso.replace("PrincipalARN=", "Other=") + "pw'")).getMessage());
    } finally {
      idp.destroy();
    }
  }

  @Test
  void ssoPropertiesValuesKeepEverythingAfterTheFirstEquals() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Process idp = startIdp(port, "s3cr=t");
    try {
      assertTrue(readWith("AccessKey=k;SecretKey=s;RoleARN=arn:aws:iam::123456789012:role/reader;PrincipalARN=arn:aws:iam::123456789012:saml-provider/idp;"
          + "SSOProperties='SSOLoginURL=http://127.0.0.1:" + port + "/sso?tenant=a;User=ann;Password=s3cr=t;'").startsWith("ASIA"));
    } finally {
      idp.destroy();
    }
  }

  @Test
  void subfoldersNameTablesAsInALocalFolder() throws Exception {
    s3.createBucket(b -> b.bucket("ex2"));
    put("ex2", "d/t.csv", "id\n1\n");
    put("ex2", "d/sub/inner.csv", "id\n2\n");
    try (Connection conn = open("ex2/d", "AccessKey=k;SecretKey=s;IncludeSubdirectories=true"); Statement st = conn.createStatement()) {
      assertEquals("sub_inner.csv|t.csv|", rows(st, "SELECT TableName FROM sys_tables ORDER BY TableName"));
      assertEquals("1|2|", rows(st, "SELECT id FROM [t.csv]") + rows(st, "SELECT id FROM [sub_inner.csv]"));
    }
  }

  @Test
  void remoteSchemaIniNamesTheColumns() throws Exception {
    s3.createBucket(b -> b.bucket("typed"));
    put("typed", "people.csv", "1;Ann\n2;Bob\n");
    put("typed", "schema.ini", "[people.csv]\nColNameHeader=False\nFormat=Delimited(;)\nCol1=ident Integer\nCol2=who Text\n");
    try (Connection conn = open("typed", "AccessKey=k;SecretKey=s"); Statement st = conn.createStatement()) {
      assertEquals("Bob|", rows(st, "SELECT who FROM people WHERE ident > 1"));
    }
  }

  @Test
  void bulkInsertWritesPartsBesideTheTable() throws Exception {
    put("data", "folder/bulk.csv", "id,name\n");
    try (Connection conn = open("data/folder", "AccessKey=k;SecretKey=s;UseTempFile=true;PartSize=2"); Statement st = conn.createStatement()) {
      for (String name : new String[] {"a", "b", "c"})
        st.executeUpdate("INSERT INTO bulk (id, name) VALUES (1, '" + name + "')");
      assertEquals("id,name\n\"1\",\"a\"\n\"1\",\"b\"\n", get("data", "folder/bulk.part0").replace("\r", ""));
      assertThrows(Exception.class, () -> get("data", "folder/bulk.part1"));
    }
    assertEquals("id,name\n\"1\",\"c\"\n", get("data", "folder/bulk.part1").replace("\r", ""));
    assertEquals("id,name\n", get("data", "folder/bulk.csv"));
  }

  @Test
  void rowsInsertedAfterAFlushGoToTheNextPart() throws Exception {
    put("data", "folder/flushed.csv", "id,name\n");
    try (Connection conn = open("data/folder", "AccessKey=k;SecretKey=s;UseTempFile=true;PartSize=2"); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO flushed (id, name) VALUES (1, 'a')");
      // What closing the connection sends, sent before it.
      CSVConnection csv = conn.unwrap(CSVConnection.class);
      ColumnInfo flush = ColumnInfoFactory.create();
      flush.set("Flush", "true");
      flush.set("URI", csv.getContext().getDataFolder());
      csv.bulkWrite(flush, null);
      st.executeUpdate("INSERT INTO flushed (id, name) VALUES (2, 'b')");
    }
    assertEquals("id,name\n\"1\",\"a\"\n", get("data", "folder/flushed.part0").replace("\r", ""));
    assertEquals("id,name\n\"2\",\"b\"\n", get("data", "folder/flushed.part1").replace("\r", ""));
  }
}
