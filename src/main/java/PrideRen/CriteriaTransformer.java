/*
 * apply replaces a query's WHERE with the subclass's rewrite, and leaves it unchanged when it is
 * null or not a Criteria.
 */
package PrideRen;

/**
 * Rewrites the conditions of a statement.
 */
public abstract class CriteriaTransformer {
  protected abstract Criteria rewriteCriteria(Criteria criteria) throws Exception;

  public void apply(ParsedQuery query) throws Exception {
    if (query.getWhere() instanceof Criteria)
      query.setWhere(rewriteCriteria((Criteria) query.getWhere()));
  }
}
