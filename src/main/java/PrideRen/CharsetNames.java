package PrideRen;

import java.nio.charset.Charset;

/**
 * Turns a schema.ini CharacterSet (ANSI, OEM, UNICODE, or a Java charset name) into a Java
 * charset name.
 */
public class CharsetNames {
  public static String normalize(String charset) {
    if (charset == null || charset.isEmpty())
      return "UTF-8";
    switch (charset.toUpperCase()) {
      case "ANSI":
        return "windows-1252";
      case "OEM":
        return "IBM437";
      case "UNICODE":
        return "UTF-16LE";
      default:
        try {
          return Charset.forName(charset).name();
        } catch (Exception ex) {
          return "UTF-8";
        }
    }
  }
}
