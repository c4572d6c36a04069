package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics of the queries run in this process.
 */
public class QueryStatSource {
  private static final List<QueryStat> stats = new ArrayList<QueryStat>();

  /**
   * The queries of a connection (all connections when null), or the one with the given id.
   */
  public static QueryStat[] getStats(String connectionId, String queryId) {
    List<QueryStat> result = new ArrayList<QueryStat>();
    synchronized (stats) {
      for (QueryStat stat : stats)
        if ((connectionId == null || connectionId.equals(stat.connectionId)) && (queryId == null || queryId.equals(stat.id)))
          result.add(stat);
    }
    return result.toArray(new QueryStat[result.size()]);
  }
}
