/*
 * Pushes NOT operators down through a criteria tree until they sit on the leaves. rewriteTree
 * walks the tree. It rebuilds each compound node from its rewritten sides and hands the operand of
 * each NOT to negate. negate returns the logical inverse: it applies De Morgan to compounds,
 * cancels a double NOT, complements comparison operators and wraps subquery tests in NOT. The two
 * static methods call each other, so a negation created at one level is pushed further down by the
 * next call.
 */
package PrideRen;

public class CriteriaNegationRewriter extends
		CriteriaTransformer {

	@Override
	protected Criteria rewriteCriteria(
			Criteria criteria) throws Exception {
		// Compound nodes are rebuilt rather than changed, so the caller's tree keeps its shape
		// while leaves are shared with the result.
		return rewriteTree(criteria);
	}

	private static Criteria rewriteTree(
			Criteria criteria)
			throws Exception {

		// Anything that is neither a compound nor a NOT, such as a bare comparison, comes back as
		// the same object.
		Criteria result = criteria;

		if (criteria instanceof CompoundCriteria) {

			CompoundCriteria compound = (CompoundCriteria)
					criteria;

			Expression leftExpr = compound.getLeft();
			Expression rightExpr = compound.getRight();

			if (leftExpr instanceof Criteria)
				leftExpr = rewriteTree((Criteria) leftExpr);

			if (rightExpr instanceof Criteria)
				rightExpr = rewriteTree((Criteria) rightExpr);

			// A new node is built even when neither side changed.
			result = new CompoundCriteria(leftExpr,
					compound.getOperator(),
					rightExpr);
		} else if (criteria instanceof NotCriteria) {

			Expression negated = ((NotCriteria) criteria)
					.getOperand();
			// A NOT whose operand is not a Criteria stays as it is.
			if (negated instanceof Criteria)

				result = negate((Criteria) negated);
		}

		return result;
	}

	private static Criteria negate(
			Criteria criteria)
			throws Exception {

		// Kinds of criteria not matched below come back unchanged.
		Criteria result = criteria;

		if (criteria instanceof SubqueryCondition) {

			// Subquery tests are kept whole inside a NOT, and the subquery itself is not walked.
			result = new NotCriteria(
					criteria);
		} else if (criteria instanceof SubqueryPredicate) {

			result = new NotCriteria(
					criteria);
		} else if (criteria instanceof CompoundCriteria) {

			CompoundCriteria compound = (CompoundCriteria)
					criteria;

			Expression leftExpr = compound.getLeft();
			Expression rightExpr = compound.getRight();

			LogicalOperator compoundOp;

			// De Morgan: swap AND/OR and negate both sides
			if (compound.getOperator() == LogicalOperator.And)
				compoundOp = LogicalOperator.Or;
			else
				compoundOp = LogicalOperator.And;

			// Sending the rebuilt node back through rewriteTree pushes each new NOT further down.
			// For example, NOT (a >= 1 AND b = 2) becomes (NOT a >= 1) OR (NOT b = 2), and then a
			// < 1 OR b <> 2.
			result = rewriteTree(new CompoundCriteria(
					new NotCriteria(leftExpr),
					compoundOp,
					new NotCriteria(rightExpr)));
		} else if (criteria instanceof NotCriteria) {

			// Double negation cancels: NOT NOT x is rewritten as x alone.
			result = rewriteTree((Criteria)
					((NotCriteria) criteria)
							.getOperand());
		} else if (criteria instanceof ComparisonCriteria) {

			ComparisonCriteria comparison = (ComparisonCriteria)
					criteria;

			// Orderings flip to their complement (>= becomes <, > becomes <=), and IS and IS NOT
			// swap. FALSE, LIKE and IN are wrapped in NOT. CUSTOM is rebuilt with its own custom
			// operator and wrapped in NOT, as it has no complement.
			switch (comparison.getOperator()) {

				case EQUAL:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.NOT_EQUAL,
							comparison.getRight());
					break;
				case BIGGER_EQUAL:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.SMALLER,
							comparison.getRight());
					break;
				case BIGGER:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.SMALLER_EQUAL,
							comparison.getRight());
					break;
				case SMALLER_EQUAL:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.BIGGER,
							comparison.getRight());
					break;
				case SMALLER:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.BIGGER_EQUAL,
							comparison.getRight());
					break;
				case NOT_EQUAL:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.EQUAL,
							comparison.getRight());
					break;
				case IS_NOT:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.IS,
							comparison.getRight());
					break;
				case IS:

					result = new ComparisonCriteria(
							comparison.getLeft(),
							ComparisonOperator.IS_NOT,
							comparison.getRight());
					break;
				case FALSE:
				case LIKE:
				case IN:
					result = new NotCriteria(
							comparison);
					break;
				case CUSTOM:
					result = new NotCriteria(new ComparisonCriteria(
							comparison.getLeft(),
							comparison.getCustomOperator(),
							comparison.getRight()));
					break;
			}
		}

		return result;
	}
}
