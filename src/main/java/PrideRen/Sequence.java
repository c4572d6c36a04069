/*
 * An empty class with no fields or methods.
 */
package PrideRen;

public class Sequence {
}
