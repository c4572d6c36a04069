package PrideRen;

/**
 * Finds the value a WHERE clause gives a column.
 */
public class ParameterLookup {
  /**
   * The other side of a "column = value" comparison joined by AND (or of "column LIKE pattern"
   * where treatAsLike is set); null when the clause does not pin the column so.
   */
  public static Expression findValue(Expression where, String column, boolean treatAsLike) {
    if (where instanceof CompoundCriteria) {
      CompoundCriteria compound = (CompoundCriteria) where;
      if (compound.getOperator() != LogicalOperator.And)
        return null;
      Expression found = findValue(compound.getLeft(), column, treatAsLike);
      return (found != null) ? found : findValue(compound.getRight(), column, treatAsLike);
    }
    if (!(where instanceof ComparisonCriteria))
      return null;
    ComparisonCriteria comparison = (ComparisonCriteria) where;
    if (comparison.getOperator() != ComparisonOperator.EQUAL && !(treatAsLike && comparison.getOperator() == ComparisonOperator.LIKE))
      return null;
    if (isColumn(comparison.getLeft(), column) && !(comparison.getRight() instanceof ColumnReference))
      return comparison.getRight();
    if (comparison.getOperator() == ComparisonOperator.EQUAL && isColumn(comparison.getRight(), column)
        && !(comparison.getLeft() instanceof ColumnReference))
      return comparison.getLeft();
    return null;
  }

  private static boolean isColumn(Expression node, String column) {
    return node instanceof ColumnReference && column.equalsIgnoreCase(((ColumnReference) node).getName());
  }

  /**
   * The bound value of the parameter at an index counted from 1, or null when none was bound.
   */
  public static ParameterValue getParameter(QueryRequest request, int index) {
    return (index >= 1 && index <= request.size()) ? request.get(index - 1) : null;
  }
}
