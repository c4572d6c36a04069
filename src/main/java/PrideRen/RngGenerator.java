/*
 * A RandomGenerator under another name; it adds no members.
 */
package PrideRen;

public class RngGenerator extends RandomGenerator {
}
