/*
 * Declares a RandomGenerator subclass that adds no members of its own.
 */
package PrideRen;

public class Rc4Generator extends RandomGenerator {
}
