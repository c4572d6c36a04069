/*
 * Names the two logical operators, And and Or.
 */
package PrideRen;

public enum LogicalOperator {
  And,
  Or
}
