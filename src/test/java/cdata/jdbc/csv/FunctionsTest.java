package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FunctionsTest {
  @TempDir
  Path dir;

  private List<String> query(String csv, String sql) throws Exception {
    Files.writeString(dir.resolve("t.csv"), csv);
    try (Connection conn = DriverManager.getConnection("jdbc:csv:DataSource=" + dir)) {
      ResultSet rs = conn.createStatement().executeQuery(sql);
      List<String> values = new ArrayList<>();
      while (rs.next())
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          values.add(rs.getString(i));
      return values;
    }
  }

  @Test
  void monthOfAutodetectedAndGivenFormats() throws Exception {
    String csv = "id,d,e\n1,2024-03-15,15.07.2024\n2,11/05/2023,01.12.2023\n3,soon,x\n";
    assertEquals(List.of("3", "7", "11", "12"),
        query(csv, "SELECT MONTH(d), MONTH(e, 'dd.MM.yyyy') FROM [t.csv] WHERE id < 3"));
    SQLException ex = assertThrows(SQLException.class, () -> query(csv, "SELECT MONTH(d) FROM [t.csv] WHERE id = 3"));
    assertTrue(ex.getMessage().contains("'soon' is not a date"), ex.getMessage());
  }

  @Test
  void xmlEncodeWithAndWithoutSurroundingWhitespace() throws Exception {
    assertEquals(List.of("&#32;a&lt;b &amp; &quot;c&quot; &apos;d&apos;&#32;", " a&lt;b &amp; &quot;c&quot; &apos;d&apos; "),
        query("s\n\" a<b & \"\"c\"\" 'd' \"\n", "SELECT XMLENCODE(s), XMLENCODE(s, 'false') FROM [t.csv]"));
  }

  @Test
  void dirExistsForFolderFileAndMissingPath() throws Exception {
    Path sub = Files.createDirectory(dir.resolve("sub"));
    String csv = "p\n" + sub + "\n" + dir.resolve("t.csv") + "\n" + dir.resolve("missing") + "\n";
    assertEquals(List.of("yes", "no", "no"), query(csv, "SELECT DIREXISTS(p, 'yes', 'no') FROM [t.csv]"));
  }

  @Test
  void lastModifiedInSortableFormat() throws Exception {
    Path file = Files.writeString(dir.resolve("data.txt"), "x");
    Files.setLastModifiedTime(file, FileTime.from(
        LocalDateTime.of(2021, 6, 1, 12, 34, 56).atZone(ZoneId.systemDefault()).toInstant()));
    assertEquals(List.of("2021-06-01T12:34:56"), query("p\n" + file + "\n", "SELECT LASTMODIFIED(p) FROM [t.csv]"));
  }

  @Test
  void editionInfoForEditionAndOtherLiterals() throws Exception {
    List<String> values = query("a\n1\n", "SELECT EDITIONINFO('edition'), EDITIONINFO('version') FROM [t.csv]");
    assertTrue(values.get(0).matches("Developer Edition \\((32|64)-bit\\)"), values.get(0));
    assertEquals("", values.get(1));
    SQLException ex = assertThrows(SQLException.class, () -> query("a\n1\n", "SELECT EDITIONINFO() FROM [t.csv]"));
    assertTrue(ex.getMessage().contains("takes 1 argument"), ex.getMessage());
  }
}
