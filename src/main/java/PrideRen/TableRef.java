/*
 * Bundles what one run of a statement against a table produced: the table's key, its column rows,
 * the raw results, the batch id and the statement. All of these are fixed when the object is
 * built.
 */
package PrideRen;

import java.util.List;

/**
 * A table a statement worked on, with what it returned.
 */
public class TableRef {
  private final TableKey location;
  private final List<ColumnInfo> columns;
  /**
   * Raw list; its element type is whatever the code that builds the TableRef puts in.
   */
  private final List results;
  private final String batchId;
  private final SqlStatement statement;

  public TableRef(TableKey location, List<ColumnInfo> columns, List results, String batchId, SqlStatement statement) {
    this.location = location;
    this.columns = columns;
    this.results = results;
    this.batchId = batchId;
    this.statement = statement;
  }

  public TableKey getLocation() {
    return location;
  }

  /**
   * The name is read from the key, so this needs a non-null location.
   */
  public String getName() {
    return location.getName();
  }

  public List<ColumnInfo> getColumns() {
    return columns;
  }

  public List getResults() {
    return results;
  }

  public String getBatchId() {
    return batchId;
  }

  public SqlStatement getStatement() {
    return statement;
  }
}
