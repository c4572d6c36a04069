/*
 * Runs the CSV driver with a second CSV connection as its cache and checks how queries fill and
 * read that cache. The cases are a query result upserted once, a whole table replicated, answers
 * served offline, two concurrent replications of one table, and a named error when the cache
 * connection cannot open. Further tests cover a named lock handed between threads, UPSERT keyed by
 * column or by row number, LastResultInfo, and tables created within a connection.
 */
package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import PrideRen.LockManagerFactory;
import PrideRen.LockLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheTest {
  @TempDir
  Path dir;

  private Connection open(String extra) throws Exception {
    // The cache is a subfolder of the data folder opened through the same driver; the source file
    // is written only when missing, so a test can change it between connections.
    Path cache = Files.createDirectories(dir.resolve("cache"));
    if (!Files.exists(dir.resolve("people.csv")))
      Files.writeString(dir.resolve("people.csv"), "id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cyd,Oslo\n");
    // The cache connection string is wrapped in single quotes so that its inner DataSource= stays
    // part of one value.
    return DriverManager.getConnection("jdbc:csv:DataSource=" + dir + ";CacheDriver=cdata.jdbc.csv.CSVDriver;"
        + "CacheConnection='jdbc:csv:DataSource=" + cache + "'" + extra);
  }

  private static String rows(Statement st, String sql) throws Exception {
    StringBuilder sb = new StringBuilder();
    try (ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        // Columns are joined by commas and each row ends in |, so rows 1 and 3 of people.csv read
        // 1,Ann,Oslo|3,Cyd,Oslo|.
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          sb.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "," : "|");
      }
    }
    return sb.toString();
  }

  private String cacheFile() throws Exception {
    // Carriage returns and double quotes are stripped, so the check ignores line endings and
    // quoting in the cached file.
    return Files.readString(dir.resolve("cache/people.csv")).replace("\r", "").replace("\"", "");
  }

  @Test
  void queryResultIsUpsertedIntoTheCacheOnce() throws Exception {
    try (Connection conn = open(";AutoCache=true;CacheQueryResult=true"); Statement st = conn.createStatement()) {
      String sql = "SELECT * FROM [people.csv] WHERE city = 'Oslo'";
      assertEquals("1,Ann,Oslo|3,Cyd,Oslo|", rows(st, sql));
      // Running the query a second time must not add its rows again, so the cache still holds each
      // row once.
      assertEquals("1,Ann,Oslo|3,Cyd,Oslo|", rows(st, sql));
      assertEquals("id,name,city\n1,Ann,Oslo\n3,Cyd,Oslo\n", cacheFile());
    }
  }

  @Test
  void replicateCopiesTheTableAndAnswersFromTheCache() throws Exception {
    String plain;
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      plain = rows(st, "SELECT name, city FROM [people.csv] WHERE id >= 2 ORDER BY name");
    }
    try (Connection conn = open(";AutoCache=true"); Statement st = conn.createStatement()) {
      // The query filters on id, yet the cache receives all three rows, so the whole table is
      // copied and the answer matches the uncached one.
      assertEquals(plain, rows(st, "SELECT name, city FROM [people.csv] WHERE id >= 2 ORDER BY name"));
      assertEquals("id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cyd,Oslo\n", cacheFile());
    }
  }

  @Test
  void offlineAnswersFromTheCache() throws Exception {
    try (Connection conn = open(";AutoCache=true"); Statement st = conn.createStatement()) {
      rows(st, "SELECT * FROM [people.csv]");
    }
    // The source now holds a different row, so the old names can only come from the cache.
    Files.writeString(dir.resolve("people.csv"), "id,name,city\n9,Eve,Rome\n");
    try (Connection conn = open(";Offline=true"); Statement st = conn.createStatement()) {
      assertEquals("Ann|Bob|Cyd|", rows(st, "SELECT name FROM [people.csv]"));
    }
  }

  @Test
  void twoReplicatesOfOneTableBothFinish() throws Exception {
    // Opening once first creates the cache folder and source file before the threads start, so the
    // threads do not race to create them.
    open("").close();
    Exception[] failures = new Exception[2];
    Thread[] threads = new Thread[2];
    for (int i = 0; i < 2; i++) {
      int n = i;
      threads[i] = new Thread(() -> {
        try (Connection conn = open(";AutoCache=true"); Statement st = conn.createStatement()) {
          assertEquals("Ann|Bob|Cyd|", rows(st, "SELECT name FROM [people.csv]"));
        } catch (Exception ex) {
          // An exception inside a thread would not fail the test on its own, so it is kept here
          // and checked after the joins.
          failures[n] = ex;
        }
      });
    }
    for (Thread t : threads)
      t.start();
    for (Thread t : threads)
      t.join(30000);
    assertNull(failures[0]);
    assertNull(failures[1]);
    // Both replications finish, and the cache still holds each row once.
    assertEquals("id,name,city\n1,Ann,Oslo\n2,Bob,Rome\n3,Cyd,Oslo\n", cacheFile());
  }

  @Test
  void aReleasedLockGoesToOneWaiterAtATime() throws Exception {
    // Each create call with the same name works on the same lock; the main thread takes it first.
    LockManagerFactory.create("CacheTest", LockLevel.THREAD_LEVEL).acquire(50);
    Thread second = waiter();
    // The pause gives the waiter time to start and block.
    Thread.sleep(300);
    assertTrue(second.isAlive());
    LockManagerFactory.create("CacheTest", LockLevel.THREAD_LEVEL).release();
    second.join(5000);
    assertFalse(second.isAlive());
    // The second waiter ends without releasing, so the third stays blocked until the main thread
    // releases again.
    Thread third = waiter();
    Thread.sleep(300);
    assertTrue(third.isAlive());
    LockManagerFactory.create("CacheTest", LockLevel.THREAD_LEVEL).release();
    third.join(5000);
    assertFalse(third.isAlive());
  }

  private static Thread waiter() {
    Thread thread = new Thread(() -> {
      try {
        LockManagerFactory.create("CacheTest", LockLevel.THREAD_LEVEL).acquire(50);
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    });
    thread.start();
    return thread;
  }

  @Test
  void unopenableCacheConnectionIsNamed() throws Exception {
    Files.writeString(dir.resolve("people.csv"), "id\n1\n");
    try (Connection conn = DriverManager.getConnection("jdbc:csv:DataSource=" + dir + ";AutoCache=true;CacheDriver=cdata.jdbc.csv.CSVDriver;CacheConnection=jdbc:nowhere:x");
        Statement st = conn.createStatement()) {
      SQLException ex = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM [people.csv]"));
      // Opening the connection succeeds; only the query fails, and its message carries the cache
      // URL.
      assertTrue(ex.getMessage().contains("jdbc:nowhere:x"), ex.getMessage());
    }
  }

  @Test
  void upsertUpdatesTheKeyedRowAndInsertsOthers() throws Exception {
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      // id 2 exists, so only its name is updated; id 4 does not exist, so a row is added. Each
      // statement reports one row.
      assertEquals(1, st.executeUpdate("UPSERT INTO [people.csv] (id, name) VALUES (2, 'Zed')"));
      assertEquals(1, st.executeUpdate("UPSERT INTO [people.csv] (id, name, city) VALUES (4, 'Dan', 'Rome')"));
      assertEquals("Ann|Zed|Cyd|Dan|", rows(st, "SELECT name FROM [people.csv]"));
    }
    // With row numbers the key is RowNumber, which is not written.
    try (Connection conn = open(";UseRowNumbers=true"); Statement st = conn.createStatement()) {
      assertEquals(1, st.executeUpdate("UPSERT INTO [people.csv] (RowNumber, name) VALUES (1, 'Amy')"));
      // RowNumber 9 matches no row, so the values are added as a fifth row.
      assertEquals(1, st.executeUpdate("UPSERT INTO [people.csv] (RowNumber, id, name) VALUES (9, 5, 'Eve')"));
      assertEquals("Amy|Zed|Cyd|Dan|Eve|", rows(st, "SELECT name FROM [people.csv]"));
    }
  }

  @Test
  void lastResultInfoAndVirtualTables() throws Exception {
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO [people.csv] (id, name, city) VALUES (4, 'Dan', 'Rome')");
      // LastResultInfo has two columns and reports the last insert as true,1.
      assertEquals("true,1|", rows(st, "SELECT * FROM LastResultInfo"));
      st.executeUpdate("CREATE TABLE Notes (Title varchar(20), Body varchar(200))");
      // Notes starts empty, yet the unfiltered UPDATE reports one row, and its values are read
      // back below.
      assertEquals(1, st.executeUpdate("UPDATE Notes SET Title = 'a', Body = 'b'"));
      // IF NOT EXISTS leaves the existing table and its row in place.
      st.executeUpdate("CREATE TABLE IF NOT EXISTS Notes (Title varchar(20))");
      assertEquals("a|", rows(st, "SELECT Title FROM Notes WHERE Body = 'b'"));
      assertEquals("", rows(st, "SELECT Title FROM Notes WHERE Body = 'c'"));
      // A column compared with a literal by = works; comparing two columns, using <> and using NOT
      // each throw.
      for (String where : new String[] {"Title = Body", "Body <> 'b'", "NOT Body = 'c'"})
        assertThrows(SQLException.class, () -> rows(st, "SELECT Title FROM Notes WHERE " + where), where);
      st.executeUpdate("DROP TABLE Notes");
      assertThrows(SQLException.class, () -> rows(st, "SELECT Title FROM Notes"));
    }
  }
}
