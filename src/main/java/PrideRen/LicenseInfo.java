/*
 * Always reports that no licence was found.
 */
package PrideRen;

public class LicenseInfo {
  public static String getLicenseDesc() {
    return "No license found.";
  }
}
