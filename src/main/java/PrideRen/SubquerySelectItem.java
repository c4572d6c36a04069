/*
 * Adds nothing to ComputedSelectItem; the type alone marks the item as a subquery.
 */
package PrideRen;

/**
 * A subquery, (SELECT ...).
 */
public class SubquerySelectItem extends ComputedSelectItem {
  public SubquerySelectItem(Expression expression, String alias, int position) {
    super(expression, alias, position);
  }
}
