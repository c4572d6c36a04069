package PrideRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the status of the replication jobs of a connection. This driver replicates nothing, so a
 * connection's store is empty.
 */
public class SyncStatusReader {
  private final List<ColumnInfo> rows;
  private int position = -1;

  private SyncStatusReader(List<ColumnInfo> rows) {
    this.rows = rows;
  }

  public static SyncStatusReader open(JobContext connection, Hashtable settings) {
    return new SyncStatusReader(new ArrayList<ColumnInfo>());
  }

  /**
   * Keeps only the jobs of the given query; null keeps all.
   */
  public void filter(String query) {
    if (query != null)
      rows.removeIf(row -> !query.equals(row.get("Query")));
  }

  public boolean next() {
    return ++position < rows.size();
  }

  public String getQuery() {
    return rows.get(position).get("Query");
  }

  public String getSource() {
    return rows.get(position).get("Source");
  }

  public String getDestination() {
    return rows.get(position).get("Destination");
  }

  public String getOther() {
    return rows.get(position).get("Other");
  }

  public String getInfo() {
    return rows.get(position).get("Info");
  }

  public String getStatus() {
    return rows.get(position).get("Status");
  }

  public DateTimeValue getLastModTime() {
    return null;
  }

  public DateTimeValue getLastRunTime() {
    return null;
  }

  public long getAffectedRows() {
    return FileUtil.toInt(rows.get(position).get("AffectedRows"), 0);
  }
}
