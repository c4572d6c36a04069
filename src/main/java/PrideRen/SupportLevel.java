/*
 * Three degrees of support; ordinal order runs from Complete down to None.
 */
package PrideRen;

public enum SupportLevel {
  Complete,
  Partial,
  None
}
