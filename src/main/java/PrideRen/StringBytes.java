package PrideRen;

import java.nio.charset.StandardCharsets;

public class StringBytes {
  public static byte[] toBytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }
}
