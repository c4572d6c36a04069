/*
 * A checked exception that carries only a message, with no cause.
 */
package PrideRen;

public class ComputationException extends Exception {
	public ComputationException(String message)
	{
		super(message);
	}
}
