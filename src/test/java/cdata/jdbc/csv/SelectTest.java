/*
 * Runs a CSV JDBC driver through DriverManager against a temporary folder, and checks the names,
 * types and values it returns, or that it throws SQLException. people.csv is rewritten before each
 * test. Each connection adds its options after DataSource in the URL. column drains a result set
 * into strings, and names wraps a WHERE filter on people.csv.
 */
package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectTest {
  @TempDir
  Path dir;

  @BeforeEach
  void writeFiles() throws Exception {
    // Bob's city is empty so that NULL handling can be tested. Cyd's name is quoted because it
    // holds a comma. Dan's negative age feeds the comparisons and ABS.
    Files.writeString(dir.resolve("people.csv"),
        "id,name,age,city\n1,Ann,34,Oslo\n2,Bob,28,\n3,\"Cyd, Jr\",45,Rome\n4,Dan,-7,Oslo\n");
  }

  private Connection connect(String extra) throws SQLException {
    // Options are separated by semicolons; with no extra options the URL simply ends in one.
    return DriverManager.getConnection("jdbc:csv:DataSource=" + dir + ";" + extra);
  }

  /**
   * Reads every remaining row, so the result set is spent afterwards. getString results are kept
   * even when null.
   */
  private static List<String> column(ResultSet rs, int index) throws SQLException {
    List<String> values = new ArrayList<>();
    while (rs.next())
      values.add(rs.getString(index));
    return values;
  }

  /**
   * The predicate is pasted into the SQL as given. The list is complete before the connection
   * closes.
   */
  private List<String> names(String where) throws SQLException {
    try (Connection conn = connect("")) {
      return column(conn.createStatement().executeQuery("SELECT name FROM [people.csv] WHERE " + where), 1);
    }
  }

  @Test
  void selectStarAndColumnList() throws Exception {
    try (Connection conn = connect("")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM [people.csv]");
      ResultSetMetaData md = rs.getMetaData();
      assertEquals(4, md.getColumnCount());
      assertEquals("name", md.getColumnName(2));
      assertTrue(rs.next());
      assertEquals(1, rs.getInt("id"));
      assertEquals("Ann", rs.getString("name"));
      // The table is named without brackets or extension, yet is expected to resolve to
      // people.csv.
      rs = conn.createStatement().executeQuery("SELECT city AS town, id FROM people");
      assertEquals("town", rs.getMetaData().getColumnLabel(1));
      // Bob's empty city may come back as null or as an empty string, so null is mapped to an
      // empty string before comparing.
      assertEquals(List.of("Oslo", "", "Rome", "Oslo"), column(rs, 1).stream().map(v -> v == null ? "" : v).toList());
    }
    // With HDR=No the header line becomes the first data row and columns are named Col1 onward, so
    // Col2 holds name.
    try (Connection conn = connect("HDR=No")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT Col2 FROM [people.csv]");
      assertEquals(List.of("name", "Ann", "Bob", "Cyd, Jr", "Dan"), column(rs, 1));
    }
    // Without a header the lines are header, Ann, Bob, Cyd, Dan. SkipTop=2 drops the first two,
    // and MaxRows=2 keeps Bob and Cyd out of the remaining three.
    try (Connection conn = connect("HDR=No;SkipTop=2;MaxRows=2")) {
      assertEquals(List.of("Bob", "Cyd, Jr"), column(conn.createStatement().executeQuery("SELECT Col2 FROM people"), 1));
    }
  }

  @Test
  void whereOrderByLimitAndParameters() throws Exception {
    assertEquals(List.of("Ann", "Dan"), names("city = 'Oslo'"));
    // age compares as a number: 34 and 45 pass, and Dan's -7 does not.
    assertEquals(List.of("Ann", "Cyd, Jr"), names("age > 30"));
    assertEquals(List.of("Bob", "Dan"), names("age <= 28"));
    assertEquals(List.of("Bob", "Cyd, Jr", "Dan"), names("name <> 'Ann'"));
    assertEquals(List.of("Cyd, Jr"), names("name LIKE 'C%'"));
    // The dot and the bracket class are expected to match only themselves, not act as wildcards,
    // so no name matches.
    assertEquals(List.of(), names("name LIKE 'A.n' OR name LIKE '[BC]%'"));
    assertEquals(List.of(), names("name LIKE 'Cyd, J(%'"));
    assertEquals(List.of("Ann", "Bob"), names("id IN (1, 2)"));
    // Bob's empty city counts as NULL.
    assertEquals(List.of("Bob"), names("city IS NULL"));
    assertEquals(List.of("Ann", "Cyd, Jr", "Dan"), names("city IS NOT NULL"));
    assertEquals(List.of("Ann"), names("city = 'Oslo' AND age > 0"));
    // Bob is not returned, so the comparison with his missing city is not made true by NOT.
    assertEquals(List.of("Cyd, Jr", "Dan"), names("NOT (city = 'Oslo' AND age > 0)"));
    // NOT alone yields only Cyd; Bob enters only through IS NULL.
    assertEquals(List.of("Bob", "Cyd, Jr"), names("NOT (city = 'Oslo') OR city IS NULL"));
    assertEquals(List.of("Ann", "Bob"), names("(id = 1 OR id = 2) AND NOT name LIKE 'X%'"));
    try (Connection conn = connect("")) {
      // Descending age gives Cyd (45), Ann (34), Bob (28), Dan (-7), and LIMIT keeps the first
      // two.
      ResultSet rs = conn.createStatement().executeQuery("SELECT name FROM people ORDER BY age DESC LIMIT 2");
      assertEquals(List.of("Cyd, Jr", "Ann"), column(rs, 1));
      PreparedStatement ps = conn.prepareStatement("SELECT name FROM people WHERE city = ? AND age > ? ORDER BY name");
      ps.setString(1, "Oslo");
      // A bound of -10 lets Dan's -7 pass, and ORDER BY name puts Ann before Dan.
      ps.setInt(2, -10);
      assertEquals(List.of("Ann", "Dan"), column(ps.executeQuery(), 1));
      rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM people WHERE city = 'Oslo'");
      assertTrue(rs.next());
      assertEquals(2, rs.getInt(1));
    }
  }

  @Test
  void tabDelimitedAndSchemaIni() throws Exception {
    // The delimiter is a tab, so the comma in x,1 stays inside the first field.
    Files.writeString(dir.resolve("tabbed.txt"), "a\tb\nx,1\t2\n");
    Files.writeString(dir.resolve("typed.csv"), "7;2024-01-05;abc\n8;2024-02-06;de\n");
    // The section named after typed.csv declares no header, a semicolon delimiter, and each
    // column's name and type. Width 20 is expected to show up as precision 20.
    Files.writeString(dir.resolve("schema.ini"),
        "[typed.csv]\nColNameHeader=False\nFormat=Delimited(;)\nCol1=num Integer\nCol2=day Date\nCol3=label Text Width 20\n");
    try (Connection conn = connect("FMT=TabDelimited")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT a, b FROM [tabbed.txt]");
      assertTrue(rs.next());
      assertEquals("x,1", rs.getString(1));
      assertEquals(2, rs.getInt(2));
    }
    try (Connection conn = connect("")) {
      // Only the row with num 8 passes, so one next() succeeds and the second fails.
      ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM typed WHERE num > 7");
      ResultSetMetaData md = rs.getMetaData();
      assertEquals("num", md.getColumnName(1));
      assertEquals(Types.INTEGER, md.getColumnType(1));
      assertEquals(Types.DATE, md.getColumnType(2));
      assertEquals(Types.VARCHAR, md.getColumnType(3));
      assertEquals(20, md.getPrecision(3));
      assertTrue(rs.next());
      assertEquals(java.sql.Date.valueOf("2024-02-06"), rs.getDate("day"));
      assertFalse(rs.next());
    }
    // With detection off, age is reported as VARCHAR even though its values are numeric.
    try (Connection conn = connect("TypeDetectionScheme=None")) {
      assertEquals(Types.VARCHAR, conn.createStatement().executeQuery("SELECT age FROM people").getMetaData().getColumnType(1));
    }
  }

  @Test
  void includeFilesAndSubdirectories() throws Exception {
    Files.createDirectory(dir.resolve("sub"));
    Files.writeString(dir.resolve("sub/inner.csv"), "k\n1\n");
    Files.writeString(dir.resolve("notes.txt"), "k\n1\n");
    try (Connection conn = connect("IncludeFiles=CSV")) {
      // IncludeFiles=CSV hides notes.txt, and sub/inner.csv is not visible without the
      // subdirectory option.
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM [notes.txt]"));
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM [inner.csv]"));
    }
    try (Connection conn = connect("IncludeSubdirectories=true")) {
      // A file in a subfolder is named as folder_file.
      ResultSet rs = conn.createStatement().executeQuery("SELECT k FROM [sub_inner.csv]");
      assertEquals(List.of("1"), column(rs, 1));
    }
  }

  @Test
  void absFunction() throws Exception {
    try (Connection conn = connect("")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT ABS(age) FROM people WHERE id = 4");
      // Dan's -7 comes back as 7.0, so ABS yields a floating-point value.
      assertEquals(List.of("7.0"), column(rs, 1));
      SQLException ex = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT ABS(age, id) FROM people"));
      assertTrue(ex.getMessage().contains("You must set one parameter."), ex.getMessage());
    }
  }

  @Test
  void errors() throws Exception {
    try (Connection conn = connect("")) {
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM missing"));
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM people WHERE"));
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT nothing FROM people"));
      SQLException ex = assertThrows(SQLException.class,
          () -> conn.createStatement().executeQuery("SELECT * FROM people p JOIN people q ON p.id = q.id"));
      // The message is expected to quote the JOIN clause with its aliases removed.
      assertTrue(ex.getMessage().contains("JOIN people ON p.id = q.id"), ex.getMessage());
      ex = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT city FROM people GROUP BY city"));
      assertTrue(ex.getMessage().contains("Grouping"), ex.getMessage());
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM people, people"));
    }
  }
}
