package PrideRen;

/**
 * One query a connection ran or runs.
 */
public class QueryStat {
  public String id;
  public String connectionId;
  public String sql;
  public boolean running;
  public DateTimeValue startTime;
  public long affectedRows;
}
