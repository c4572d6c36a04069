package PrideRen;

import java.security.MessageDigest;

/**
 * Decides on a server certificate that the JDK's own checks have judged. "*" accepts any
 * certificate; otherwise the expected value is the certificate's SHA-1 thumbprint in hex or its
 * Base64 encoding, and a certificate that matches it is accepted even when the JDK refused it.
 */
public class CertificateValidator {
  public static boolean validate(String expected, String logFile, byte[] serverCert, boolean currentAccept) throws Exception {
    if (FileUtil.isNullOrEmpty(expected) || serverCert == null)
      return currentAccept;
    if (expected.equals("*"))
      return true;
    String thumbprint = java.util.HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(serverCert));
    boolean matches = expected.replace(":", "").equalsIgnoreCase(thumbprint)
        || expected.replaceAll("\\s", "").equals(java.util.Base64.getEncoder().encodeToString(serverCert));
    if (!matches && !currentAccept && !FileUtil.isNullOrEmpty(logFile))
      FileLogger.getLogger(logFile).log(1, "The server certificate " + thumbprint + " is not the one expected.");
    return matches || currentAccept;
  }
}
