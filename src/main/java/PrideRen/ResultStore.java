package PrideRen;

import java.util.Hashtable;

/**
 * The rows that the steps of a connection hand to each other, by name: the rows a statement
 * affects, and the rows a write reports back.
 */
public class ResultStore {
  private final Hashtable<String, ColumnInfo[]> rows = new Hashtable<String, ColumnInfo[]>();
  private final Hashtable<String, String> properties = new Hashtable<String, String>();
  private DbConnection connection;

  public Hashtable<String, ColumnInfo[]> getRows() {
    return rows;
  }

  public DbConnection getConnection() {
    return connection;
  }

  public void setConnection(DbConnection connection) {
    this.connection = connection;
  }

  public void setProperty(String name, String value) {
    properties.put(name, value);
  }
}
