/*
 * Tests writing through the CSV driver: INSERT, UPDATE and DELETE on a CSV file, row numbers as an
 * update key, AutoCache output, Hive DDL generation with a temp file, and CsvWriter turning a
 * failed write into an exception. open rewrites people.csv with the rows Ann, Bob and Cy before
 * each connection and appends any extra properties to the URI, so every connection starts from the
 * same data. names reads the name column back as one string.
 */
package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import PrideRen.ChangeRecord;
import PrideRen.ColumnInfo;
import PrideRen.ColumnInfoFactory;
import PrideRen.CsvWriter;
import PrideRen.OutputTarget;
import PrideRen.SchemaException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteTest {
  @TempDir
  Path dir;

  private Connection open(String extra) throws Exception {
    // Because the file is rewritten on every open, the second connection in the Hive test starts
    // from the original three rows again.
    Files.writeString(dir.resolve("people.csv"), "id,name\n1,Ann\n2,Bob\n3,Cy\n");
    return DriverManager.getConnection("jdbc:csv:URI=" + dir + extra);
  }

  private static String names(Statement st) throws Exception {
    StringBuilder sb = new StringBuilder();
    try (ResultSet rs = st.executeQuery("SELECT name FROM [people.csv]")) {
      while (rs.next())
        sb.append(rs.getString(1)).append('|');
    }
    // Each name is followed by '|', so three rows give "Ann|Bob|Cy|" and an empty table gives "".
    return sb.toString();
  }

  @Test
  void insertAddsRowsWithQuotesAndDelimitersIntact() throws Exception {
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      // The value holds a comma and a surrogate pair, and both must read back unchanged, so the
      // comma cannot split the field.
      assertEquals(1, st.executeUpdate("INSERT INTO [people.csv] (id, name) VALUES (4, 'a,b\uD83D\uDE00')"));
      // The column list is in a different order from the file, so parameter 1 is the name and
      // parameter 2 is the id.
      try (PreparedStatement ps = conn.prepareStatement("INSERT INTO [people.csv] (name, id) VALUES (?, ?)")) {
        ps.setString(1, "say \"hi\"");
        ps.setInt(2, 5);
        assertEquals(1, ps.executeUpdate());
      }
      assertEquals("Ann|Bob|Cy|a,b\uD83D\uDE00|say \"hi\"|", names(st));
    }
  }

  @Test
  void updateAndDeleteChangeOnlyTheMatchingRows() throws Exception {
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      // id >= 2 matches Bob and Cy, so the update count is 2.
      assertEquals(2, st.executeUpdate("UPDATE [people.csv] SET name = 'Zed' WHERE id >= 2"));
      assertEquals("Ann|Zed|Zed|", names(st));
      assertEquals(1, st.executeUpdate("DELETE FROM [people.csv] WHERE id = 2"));
      assertEquals("Ann|Zed|", names(st));
      // When no row matches, the count is 0 and the file keeps Ann and Zed.
      assertEquals(0, st.executeUpdate("DELETE FROM [people.csv] WHERE id = 9"));
    }
  }

  @Test
  void hiveDdlAndTempFileGiveTheSameFile() throws Exception {
    Path ddl = Files.createDirectory(dir.resolve("ddl"));
    String plain;
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO [people.csv] (id, name) VALUES (4, 'Di')");
      plain = Files.readString(dir.resolve("people.csv"));
    }
    // With UseTempFile on, the same insert must leave a file identical to the plain write above,
    // and GenerateHiveDDL writes its script into the ddl folder.
    try (Connection conn = open(";UseTempFile=true;GenerateHiveDDL=" + ddl); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO [people.csv] (id, name) VALUES (4, 'Di')");
      assertEquals(plain, Files.readString(dir.resolve("people.csv")));
    }
    // The script is named after the table plus "_createTable.txt". It types every column as
    // string, uses CRLF line ends and names the comma as separatorChar.
    String script = Files.readString(ddl.resolve("people.csv_createTable.txt"));
    assertTrue(script.startsWith("CREATE EXTERNAL TABLE IF NOT EXISTS `people.csv` (\r\n`id` string,\r\n`name` string)"), script);
    assertTrue(script.contains("\"separatorChar\" = \",\""), script);
  }

  /**
   * An output whose first write fails, as on a disk that is full at that moment.
   */
  private static OutputTarget fullOnce() {
    // Only the first write throws; later writes are accepted, and flush does nothing.
    return new OutputTarget() {
      boolean full = true;

      public void write(byte[] bytes) throws IOException {
        if (full) {
          full = false;
          throw new IOException("No space left on device");
        }
      }

      public void flush() {
      }
    };
  }

  @Test
  void aFailedWriteOfAValueOrALineEndIsReported() throws Exception {
    String[] names = {"id"};
    ColumnInfo schema = ColumnInfoFactory.create();
    // The IOException from the output surfaces from writeRecord as a SchemaException.
    assertThrows(SchemaException.class, () -> new CsvWriter(fullOnce(), schema)
        .writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, true, false, names, null, new String[] {"1"})));
    // A null value writes nothing, so the line end is the first write.
    assertThrows(SchemaException.class, () -> new CsvWriter(fullOnce(), schema)
        .writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, true, false, names, null, new String[] {null})));
  }

  @Test
  void rowNumbersAreExposedAndKeyAnUpdate() throws Exception {
    // UseRowNumbers exposes a RowNumber column that counts data rows from 1, so row 2 is Bob.
    try (Connection conn = open(";UseRowNumbers=true"); Statement st = conn.createStatement()) {
      assertEquals(1, st.executeUpdate("UPDATE [people.csv] SET name = 'Two' WHERE RowNumber = 2"));
      try (ResultSet rs = st.executeQuery("SELECT RowNumber, name FROM [people.csv] WHERE RowNumber = 2")) {
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertEquals("Two", rs.getString(2));
      }
      assertEquals("Ann|Two|Cy|", names(st));
    }
  }

  @Test
  void insertIntoAMissingColumnFails() throws Exception {
    try (Connection conn = open(""); Statement st = conn.createStatement()) {
      // The unknown column age makes the insert fail, and the file keeps its three rows.
      assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO [people.csv] (id, age) VALUES (4, 5)"));
      assertEquals("Ann|Bob|Cy|", names(st));
    }
  }

  @Test
  void autoCacheWritesTheQueryToTheNamedFileWithTheNamedDelimiter() throws Exception {
    Path out = dir.resolve("out.txt");
    // The single quotes keep the inner semicolons of CacheConnection from splitting the outer
    // connection string.
    try (Connection conn = open(";AutoCache=true;CacheConnection='filename=" + out + ";delimiter=semicolon'");
        Statement st = conn.createStatement()) {
      // The result is closed without any rows being read, yet the cache file still gets both
      // matching rows.
      st.executeQuery("SELECT id, name FROM [people.csv] WHERE id > 1").close();
    }
    // The file has a header, ';' between values and CRLF line ends: ids 2 and 3 pass id > 1.
    assertEquals("id;name\r\n2;Bob\r\n3;Cy\r\n", Files.readString(out));
  }
}
