/*
 * Wraps Java's assert statement, so checks run only when the JVM has assertions enabled.
 */
package PrideRen;

public class Asserts
{
	public static void check(boolean cond) throws AssertionError
	{
		check(cond, null);
	}
	
	public static void check(boolean cond, String msg) throws AssertionError
	{
		assert cond : "Assertion error " + (msg == null ? "" : msg);
	}
}
