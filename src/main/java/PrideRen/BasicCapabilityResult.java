/*
 * Holds a support level with the items found unsupported, both overall and grouped by SQL clause.
 */
package PrideRen;

import java.util.Hashtable;
import java.util.List;

public class BasicCapabilityResult implements CapabilityResult {
  private SupportLevel level;
  private List<Object> unsupportedItems;
  /**
   * Starts empty, unlike unsupportedItems, which stays null until setUnsupportedItems is called.
   */
  private Hashtable<SqlClause, List<Object>> unsupportedByClause = new Hashtable<SqlClause, List<Object>>();

  public BasicCapabilityResult(SupportLevel level) {
    this.level = level;
  }

  public SupportLevel getLevel() {
    return level;
  }

  public void setLevel(SupportLevel level) {
    // A query that cannot run stays so, whatever a later check finds.
    if (this.level != SupportLevel.None)
      this.level = level;
  }

  public List<Object> getUnsupportedItems() {
    return unsupportedItems;
  }

  /**
   * Stores the caller's list itself, so later changes to it show through getUnsupportedItems.
   */
  public void setUnsupportedItems(List<Object> items) {
    this.unsupportedItems = items;
  }

  /**
   * Returns the live table, so callers can add clause entries to it directly.
   */
  public Hashtable<SqlClause, List<Object>> getUnsupportedByClause() {
    return unsupportedByClause;
  }

  public void setUnsupportedByClause(Hashtable<SqlClause, List<Object>> byClause) {
    this.unsupportedByClause = byClause;
  }
}
