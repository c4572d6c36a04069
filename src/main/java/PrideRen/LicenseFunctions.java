package PrideRen;

import java.net.InetAddress;

public class LicenseFunctions {
  /**
   * Identifies this machine by its host name, as eight hex digits.
   */
  public static String LIC_GETNODEID() {
    String host;
    try {
      host = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      host = "localhost";
    }
    return String.format("%08X", host.toLowerCase().hashCode());
  }
}
