package PrideRen;

import java.util.Hashtable;
import java.util.List;

/**
 * How much of a query the driver can run, and what it cannot.
 */
public interface CapabilityResult {
  SupportLevel getLevel();

  List<Object> getUnsupportedItems();

  Hashtable<SqlClause, List<Object>> getUnsupportedByClause();
}
