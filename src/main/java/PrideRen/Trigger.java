/*
 * Declares Trigger, an empty class with no members of its own.
 */
package PrideRen;

public class Trigger {
}
