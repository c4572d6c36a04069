/*
 * The fetch modes a ForwardCursor can be made with; only Partial exists.
 */
package PrideRen;

public enum FetchMode {
  Partial
}
