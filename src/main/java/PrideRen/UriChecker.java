package PrideRen;

public class UriChecker {
  /**
   * A path with a scheme of two or more letters, such as s3:// or https://, is a URI; a local
   * path, with or without a drive letter, is not.
   */
  public static boolean isUri(String path) {
    return path != null && path.matches("^[A-Za-z][A-Za-z0-9+.-]+://.*");
  }
}
