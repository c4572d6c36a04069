/*
 * The four kinds of Value. Value records NULL whenever its object is null.
 */
package PrideRen;

public enum ValueType {
  NULL,
  STRING,
  NUMBER,
  BOOLEAN
}
