/*
 * An IllegalArgumentException whose message names the parameter given as null.
 */
package PrideRen;

public class ArgumentNullException extends IllegalArgumentException {
	public ArgumentNullException(String paramName)
	{
		super("Value cannot be null: " + paramName);
	}
}
