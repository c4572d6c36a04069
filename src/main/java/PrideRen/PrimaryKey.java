/*
 * Declares a type with no fields or methods.
 */
package PrideRen;

public class PrimaryKey {
}
