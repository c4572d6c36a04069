/*
 * Receives log messages, each with a numeric level.
 */
package PrideRen;

public interface LogListener
{
	void log (int level, String msg);
}
