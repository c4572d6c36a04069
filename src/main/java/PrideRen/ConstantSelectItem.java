/*
 * Named and positioned like ComputedSelectItem; only the type differs.
 */
package PrideRen;

/**
 * A literal value.
 */
public class ConstantSelectItem extends ComputedSelectItem {
  public ConstantSelectItem(Expression expression, String alias, int position) {
    super(expression, alias, position);
  }
}
