/*
 * Checks Sha1Digest, plain and keyed, and CombinedDigest against known outputs. The keyed case
 * feeds its data in two calls, so transformBlock and transformFinalBlock must accumulate into one
 * HMAC-SHA1. CombinedDigest must return 36 bytes: the 16-byte MD5 followed by the 20-byte SHA-1 of
 * the same input.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class DigestTest {
  static final HexFormat HEX = HexFormat.of();

  @Test
  void sha1DigestPlainAndKeyedByRfc2202() throws Exception {
    byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HEX.formatHex(new Sha1Digest().transformFinalBlock(abc, 0, 3)));

    byte[] data = "Hi There".getBytes(StandardCharsets.US_ASCII);
    Sha1Digest keyed = new Sha1Digest(HEX.parseHex("0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b"));
    // Fed in two parts, as transformBlock and transformFinalBlock split it.
    keyed.transformBlock(data, 0, 3, null, 0);
    assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", HEX.formatHex(keyed.transformFinalBlock(data, 3, data.length - 3)));
  }

  @Test
  void combinedDigestIsMd5ThenSha1() throws Exception {
    byte[] data = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII);
    CombinedDigest digest = new CombinedDigest();
    digest.transformBlock(data, 0, 10, data, 0);
    byte[] hash = digest.transformFinalBlock(data, 10, data.length - 10);
    assertEquals(36, hash.length);
    assertEquals("9e107d9d372bb6826bd81d3542a419d6", HEX.formatHex(hash, 0, 16));
    // The SHA-1 half, bytes 16 to 35, is compared with the JDK's MessageDigest rather than a fixed
    // string.
    assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(data), java.util.Arrays.copyOfRange(hash, 16, 36));
  }
}
