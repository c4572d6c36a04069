/*
 * Holds the SELECT of an EXISTS test and writes it back as SQL through toString.
 */
package PrideRen;

/**
 * EXISTS (SELECT ...).
 */
public class SubqueryPredicate extends Criteria {
  private final SelectStatement subquery;

  public SubqueryPredicate(SelectStatement subquery) {
    this.subquery = subquery;
  }

  @Override
  public String toString() {
    return "EXISTS (" + subquery + ")";
  }
}
