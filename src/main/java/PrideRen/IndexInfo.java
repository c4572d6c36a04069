/*
 * Declares no fields or methods, so its instances carry no state.
 */
package PrideRen;

public class IndexInfo {
}
