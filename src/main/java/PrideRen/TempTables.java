/*
 * Creates a staging table from column definitions and later copies its rows into a target.
 * createTable builds and runs a CREATE TABLE statement. mergeTable reads the temp table back with
 * SELECT * and passes the values to the provider's writeRows.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * The temp tables a provider stages rows in before they go into their table.
 */
public class TempTables {
  public static void createTable(JdbcProvider provider, QualifiedName table, DbColumn[] columns) throws Exception {
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(provider.getFullTableName(table)).append(" (");
    // Each column becomes its quoted name, a space and the provider's type name; commas go only
    // between columns.
    for (int i = 0; i < columns.length; i++)
      sql.append(i == 0 ? "" : ", ").append(provider.syntax.quote(columns[i].getColumnName())).append(' ')
          .append(provider.getTypeName(columns[i].getDataType()));
    provider.execute(new SqlCommand(SqlStatement.parse(sql.append(')').toString()), 1), null, 0);
  }

  /**
   * Every row of the temp table is upserted into the target.
   */
  public static void mergeTable(JdbcProvider provider, QualifiedName target, DbColumn[] columns, QualifiedName temp) throws Exception {
    RowSet rows = provider.executeQuery(new SqlCommand(SqlStatement.parse("SELECT * FROM " + provider.getFullTableName(temp)), 1), new QueryRequest(), 0);
    // Wrapping the result's columns in a TableMeta lets values be looked up by column name.
    TableMeta meta = new TableMeta(rows.getColumns());
    List<Object[]> values = new ArrayList<Object[]>();
    while (rows.next()) {
      Object[] row = new Object[columns.length];
      for (int i = 0; i < row.length; i++)
        row[i] = rows.getValue(meta.indexOf(columns[i].getColumnName(), null), columns[i].getDataType());
      values.add(row);
    }
    // The row set is closed before writeRows runs.
    rows.close();
    provider.writeRows(target, columns, values);
  }
}
