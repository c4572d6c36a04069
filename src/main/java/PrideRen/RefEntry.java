/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package PrideRen;

public class RefEntry {
}
