/*
 * A checked exception that carries only a message, passed to Exception unchanged.
 */
package PrideRen;

public class BusyException extends Exception {
  public BusyException(String message) {
    super(message);
  }
}
