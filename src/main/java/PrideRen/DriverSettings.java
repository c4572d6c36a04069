/*
 * Holds a single flag, enabled, which stays false until it is set.
 */
package PrideRen;

public class DriverSettings {
  public boolean enabled;
}
