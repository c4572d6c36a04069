/*
 * The four kinds SqlStatement.getType returns; any other query counts as SELECT.
 */
package PrideRen;

public enum StatementType {
  SELECT, INSERT, UPDATE, DELETE
}
