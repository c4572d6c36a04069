/*
 * Tests that the CSV driver serves its system tables (sys_tables, sys_tablecolumns,
 * sys_connection_props, sys_sqlinfo and the rest) as ordinary queryable tables, and that
 * DatabaseMetaData reports the same tables and columns. Before each test, a new temporary folder
 * gets three CSV files and a schema.ini, and a connection is opened on that folder with HDR=True.
 * The column helper runs a query, binds any string parameters in order, and collects one named
 * column from every row. The expected lists are in ascending file-name order, so the checks rely
 * on the order in which the driver returns rows.
 */
package cdata.jdbc.csv;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemTablesTest {
  @TempDir
  Path dir;
  Connection conn;

  @BeforeEach
  void files() throws Exception {
    // The values here drive type detection: id gives INTEGER, name gives VARCHAR, and price,
    // mixing 1.5 with 2, gives DOUBLE, as the check at 62 expects.
    Files.writeString(dir.resolve("fruit.csv"), "id,name,price\n1,apple,1.5\n2,pear,2\n");
    Files.writeString(dir.resolve("frame.csv"), "code,label\nA,x\n");
    Files.writeString(dir.resolve("people.csv"), "born,nick\n2001-02-03,al\n");
    // schema.ini declares both people.csv columns as Text, so born reads as VARCHAR even though
    // its value looks like a date.
    Files.writeString(dir.resolve("schema.ini"), "[people.csv]\nColNameHeader=True\nCol1=born Text\nCol2=nick Text\n");
    conn = DriverManager.getConnection("jdbc:csv:URI=" + dir + ";HDR=True");
  }

  /**
   * Parameters are bound as strings to JDBC's 1-based indexes. Rows come back in result-set order,
   * and a query with no rows gives an empty list.
   */
  private List<String> column(String sql, String column, String... params) throws SQLException {
    List<String> values = new ArrayList<String>();
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++)
        ps.setString(i + 1, params[i]);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next())
          values.add(rs.getString(column));
      }
    }
    return values;
  }

  @Test
  void sysTablesListsFilesAndNarrowsByName() throws Exception {
    assertEquals(List.of("frame.csv", "fruit.csv", "people.csv"), column("SELECT * FROM sys_tables", "TableName"));
    // Both the table name SYS_TABLES and the value 'FRUIT.CSV' differ in case from the stored
    // names, yet the query still matches fruit.csv.
    assertEquals(List.of("fruit.csv"), column("SELECT TableName FROM SYS_TABLES WHERE TableName = 'FRUIT.CSV'", "TableName"));
    // 'fr%' matches frame.csv and fruit.csv but not people.csv.
    assertEquals(List.of("frame.csv", "fruit.csv"), column("SELECT * FROM sys_tables WHERE TableName LIKE 'fr%'", "TableName"));
    assertEquals(List.of("people.csv"), column("SELECT * FROM sys_tables WHERE TableName = ?", "TableName", "people.csv"));
  }

  @Test
  void theWholeSelectRunsOnSystemTableRows() throws Exception {
    assertEquals(List.of("HDR"), column("SELECT Name FROM sys_connection_props WHERE Name = 'HDR'", "Name"));
    assertEquals(List.of("id"), column("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'fruit.csv' AND DataTypeName = 'INTEGER'", "ColumnName"));
    // The descending sort puts people.csv first, and LIMIT 1 keeps only that row.
    assertEquals(List.of("people.csv"), column("SELECT TableName FROM sys_tables ORDER BY TableName DESC LIMIT 1", "TableName"));
    // The count of 3 is read with getString, so it compares as "3".
    assertEquals(List.of("3"), column("SELECT COUNT(*) AS n FROM sys_tables", "n"));
  }

  @Test
  void sysTableColumnsGiveDetectedAndSchemaIniTypes() throws Exception {
    assertEquals(List.of("id", "name", "price"), column("SELECT * FROM sys_tablecolumns WHERE TableName = 'fruit.csv'", "ColumnName"));
    assertEquals(List.of("INTEGER", "VARCHAR", "DOUBLE"),
        column("SELECT * FROM sys_tablecolumns WHERE TableName = 'fruit.csv'", "DataTypeName"));
    assertEquals(List.of("VARCHAR", "VARCHAR"), column("SELECT * FROM sys_tablecolumns WHERE TableName = 'people.csv'", "DataTypeName"));
  }

  @Test
  void sysCatalogsAndSchemas() throws Exception {
    assertEquals(List.of("CSV"), column("SELECT * FROM sys_catalogs", "CatalogName"));
    assertEquals(List.of("CSV"), column("SELECT * FROM sys_schemas", "SchemaName"));
  }

  @Test
  void sysConnectionPropsShowThisConnectionsValuesAndHideTheRtk() throws Exception {
    // The RTK value is read back as an empty string, while HDR and URI come back exactly as given.
    conn = DriverManager.getConnection("jdbc:csv:URI=" + dir + ";HDR=True;RTK=secret");
    List<String> names = column("SELECT * FROM sys_connection_props", "Name");
    List<String> values = column("SELECT * FROM sys_connection_props", "Value");
    // Names and values come from two separate queries, so they line up by index only if both
    // return rows in the same order.
    assertEquals("True", values.get(names.indexOf("HDR")));
    assertEquals(dir.toString(), values.get(names.indexOf("URI")));
    assertEquals("", values.get(names.indexOf("RTK")));
  }

  @Test
  void sysSqlInfoAndInformation() throws Exception {
    List<String> names = column("SELECT * FROM sys_sqlinfo", "NAME");
    assertEquals("YES", column("SELECT * FROM sys_sqlinfo", "VALUE").get(names.indexOf("COUNT")));
    assertEquals("count,orderby,limit,offset", column("SELECT * FROM sys_sqlinfo WHERE NAME = 'SQL_CAP'", "VALUE").get(0));
    assertEquals(List.of("CSV"), column("SELECT * FROM sys_information", "Datasource"));
  }

  @Test
  void keyIndexProcedureAndViewTablesHaveTheirColumnsAndNoRows() throws Exception {
    for (String table : new String[] {"sys_keycolumns", "sys_indexes", "sys_procedures", "sys_views"}) {
      try (ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM " + table)) {
        // Each table must report more than four columns but return no rows.
        assertTrue(rs.getMetaData().getColumnCount() > 4, table);
        assertFalse(rs.next(), table);
      }
    }
  }

  @Test
  void databaseMetaDataListsTheSameTablesAndColumns() throws Exception {
    DatabaseMetaData meta = conn.getMetaData();
    List<String> tables = new ArrayList<String>();
    // A null catalog and schema, the pattern "%" and null types together ask JDBC for every table.
    try (ResultSet rs = meta.getTables(null, null, "%", null)) {
      while (rs.next())
        tables.add(rs.getString("TABLE_NAME") + ":" + rs.getString("TABLE_TYPE"));
    }
    assertEquals(List.of("frame.csv:TABLE", "fruit.csv:TABLE", "people.csv:TABLE"), tables);
    List<String> columns = new ArrayList<String>();
    try (ResultSet rs = meta.getColumns(null, null, "fruit.csv", "%")) {
      while (rs.next())
        columns.add(rs.getString("COLUMN_NAME") + ":" + rs.getInt("DATA_TYPE") + ":" + rs.getInt("ORDINAL_POSITION"));
    }
    // 4, 12 and 8 are java.sql.Types INTEGER, VARCHAR and DOUBLE; ordinal positions count from 1.
    assertEquals(List.of("id:4:1", "name:12:2", "price:8:3"), columns);
  }
}
