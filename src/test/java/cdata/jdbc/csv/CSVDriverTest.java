/*
 * Exercises CSVDriver's connection entry points. It checks how URL values, supplied properties and
 * defaults merge into the connection's JobContext, and which URL forms the driver accepts or
 * rejects. It also checks the property descriptions the driver reports, its driver information and
 * its runtime-key check.
 */
package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import PrideRen.DriverException;
import PrideRen.JobContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CSVDriverTest {
  @TempDir
  Path dir;

  private static JobContext contextOf(Connection conn) {
    return ((CSVConnection) conn).getContext();
  }

  @Test
  void connectMergesUrlOverSuppliedPropertiesAndDefaults() throws Exception {
    Properties props = new Properties();
    props.setProperty("Type_Detection Scheme", "None");
    props.setProperty("HDR", "Yes");
    // HDR is set both in props and in the URL, and the URL value wins; property names match
    // ignoring case, spaces and underscores, as the lower-case lookups show.
    try (Connection conn = DriverManager.getConnection("jdbc:csv:DataSource=" + dir + ";HDR=No", props)) {
      assertFalse(conn.isClosed());
      JobContext ctx = contextOf(conn);
      assertEquals(dir.toString(), ctx.getProperty("datasource"));
      assertEquals("No", ctx.getProperty("hdr"));
      assertEquals("None", ctx.getProperty("typedetectionscheme"));
      // fmt is supplied nowhere, so this is the driver's default.
      assertEquals("CsvDelimited", ctx.getProperty("fmt"));
      assertEquals("Examplesoft JDBC Driver for CSV 2018", conn.getMetaData().getDatabaseProductName());
      // The explicit close leaves try-with-resources to close the connection again, so a second
      // close must not throw.
      conn.close();
      assertTrue(conn.isClosed());
    }
  }

  @Test
  void otherUrlFormsConnect() throws Exception {
    File config = dir.resolve("conn.txt").toFile();
    Files.writeString(config.toPath(), "DataSource='" + dir + "';FMT=TabDelimited");
    CSVDriver driver = new CSVDriver();
    try (Connection a = driver.connect("jdbc:cdata:csv:DataSource=a", new Properties());
         Connection b = driver.connect("cloudhub:jdbc:csv:DataSource=b", new Properties());
         Connection c = driver.connect("jdbc:cdata:csv:config:" + config, new Properties())) {
      assertEquals("a", contextOf(a).getProperty("DataSource"));
      assertEquals("b", contextOf(b).getProperty("DataSource"));
      assertEquals(dir.toString(), contextOf(c).getProperty("DataSource"));
      assertEquals("TabDelimited", contextOf(c).getProperty("FMT"));
    }
    // A URL the driver does not handle gives null, as the JDBC connect contract requires; a
    // handled URL that fails to parse throws instead.
    assertNull(driver.connect("jdbc:mysql://localhost/db", new Properties()));
    // An unterminated quote and a segment with no equals sign both fail to parse.
    assertThrows(DriverException.class, () -> driver.connect("jdbc:csv:DataSource='unclosed", new Properties()));
    assertThrows(DriverException.class, () -> driver.connect("jdbc:csv:DataSource=x;nonsense", new Properties()));
  }

  @Test
  void acceptsUrl() throws Exception {
    CSVDriver driver = new CSVDriver();
    // The prefix check ignores case and needs the colon after csv; an extra prefix is allowed
    // before jdbc but not between jdbc and csv.
    assertTrue(driver.acceptsURL("JDBC:CSV:DataSource=x"));
    assertTrue(driver.acceptsURL("jdbc:csv:"));
    assertTrue(driver.acceptsURL("datasync:jdbc:cdata:csv:DataSource=x"));
    assertFalse(driver.acceptsURL("jdbc:csv"));
    assertFalse(driver.acceptsURL("jdbc:cloudhub:csv:x"));
    assertFalse(driver.acceptsURL(null));
  }

  @Test
  void propertyInfoCarriesUrlAndSuppliedValues() throws Exception {
    Properties props = new Properties();
    props.setProperty("hdr", "No");
    // Data_Source normalizes to DataSource, so the URL value lands on that property.
    DriverPropertyInfo[] info = new CSVDriver().getPropertyInfo("jdbc:csv:Data_Source=/data", props);
    assertEquals(91, info.length);
    Hashtable<String, DriverPropertyInfo> byName = new Hashtable<>();
    // Names are trimmed before indexing because the reported names may carry padding.
    for (DriverPropertyInfo p : info)
      byName.put(p.name.trim(), p);
    assertEquals("/data", byName.get("DataSource").value);
    assertEquals("No", byName.get("HDR").value);
    assertEquals("CsvDelimited", byName.get("FMT").value);
    assertArrayEquals(new String[]{"None", "RowScan"}, byName.get("TypeDetectionScheme").choices);

    // The static form returns one row of nine strings for each property.
    List<String[]> rows = CSVDriver.getPropertyInfo("jdbc", false);
    assertEquals(91, rows.size());
    assertArrayEquals(new String[]{"AccessKey", "String", "", "", "Your AWS account access key. This value is accessible from your AWS security credentials page.", "true", "Authentication", "true", "Access Key"}, rows.get(0));
    // Null properties are accepted here.
    assertEquals(91, new CSVDriver().getPropertyInfo("cloudhub:jdbc:csv:", null).length);

    Hashtable info2 = CSVDriver.getInformation("jdbc");
    assertEquals("18.0.6997.0", info2.get("Version"));
    assertEquals("CSV", info2.get("Datasource"));
    assertEquals("No license found.", info2.get("License"));
  }

  @Test
  void runtimeKeyIsNeverValid() throws Exception {
    // The runtime key is empty, and no key passes the check, whether empty or not.
    assertEquals("", CSVDriver.getRTK());
    assertFalse(CSVDriver.checkRTK(""));
    assertFalse(CSVDriver.checkRTK("ANY-KEY-1234"));
  }
}
