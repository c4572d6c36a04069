/*
 * Looks up algorithms by name from the default CryptoProvider and checks them against published
 * vectors: block and stream ciphers in both directions, digests of "abc", HMAC-SHA256, XXTEA, and
 * sign/verify for two asymmetric ciphers. The names vary in case and spelling, so lookups must
 * accept forms such as "aes", "3Des" and "sha-256". Unknown names must raise
 * UnknownAlgorithmException with a fixed message.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class CryptoProviderTest {
  static final HexFormat HEX = HexFormat.of();
  /**
   * JUnit creates a test instance per method by default, so each test method gets this provider
   * lookup afresh.
   */
  private final CryptoProvider provider = CryptoProviders.getDefault();

  @Test
  void symmetricCiphersByNameMatchPublishedVectors() throws Exception {
    // name, key, plaintext, ciphertext: FIPS-197 C.1, the DES and Blowfish book vectors, SP 800-67's
    // TDEA example, the IDEA reference vector, and RC4's "Secret"/"Attack at dawn".
    String[][] vectors = {
      {"aes", "000102030405060708090a0b0c0d0e0f", "00112233445566778899aabbccddeeff", "69c4e0d86a7b0430d8cdb78070b4c55a"},
      {"DES", "133457799bbcdff1", "0123456789abcdef", "85e813540f0ab405"},
      {"3Des", "0123456789abcdef23456789abcdef01456789abcdef0123", "5468652071756663", "a826fd8ce53b855f"},
      {"BlowFish", "0000000000000000", "0000000000000000", "4ef997456198dd78"},
      {"IDEA", "00010002000300040005000600070008", "0000000100020003", "11fbed2b01986de5"},
      {"RC4", "536563726574", "41747461636b206174206461776e", "45a01f645fc35b383552544b9bf5"},
    };
    // Each row looks up its cipher anew, sets the key, then checks encryption and decryption; the
    // row's name is the failure message.
    for (String[] v : vectors) {
      SymmetricCipher cipher = provider.getSymmetricAlgorithm(v[0]);
      cipher.setKey(HEX.parseHex(v[1]));
      assertEquals(v[3], HEX.formatHex(cipher.encrypt(HEX.parseHex(v[2]))), v[0]);
      assertEquals(v[2], HEX.formatHex(cipher.decrypt(HEX.parseHex(v[3]))), v[0]);
    }
  }

  @Test
  void digestsOfAbcAndHmacSha256OfRfc4231() throws Exception {
    String[][] vectors = {
      {"SHA1", "a9993e364706816aba3e25717850c26c9cd0d89d"},
      {"sha-256", "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"},
      {"Sha512", "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f"},
      {"MD5", "900150983cd24fb0d6963f7d28e17f72"},
      {"RIPEMD160", "8eb208f7e05d987a9b044a8e98c6b087f15a0bfc"},
    };
    byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
    for (String[] v : vectors)
      assertEquals(v[1], HEX.formatHex(provider.getHashAlgorithm(v[0]).transformFinalBlock(abc, 0, 3)), v[0]);

    KeyedHash hmac = provider.getKeyedHashAlgorithm("HMACSHA256");
    // Twenty 0x0b bytes as the key and "Hi There" as the data form RFC 4231's first HMAC test
    // case.
    hmac.setKey(HEX.parseHex("0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b"));
    byte[] data = "Hi There".getBytes(StandardCharsets.US_ASCII);
    assertEquals("b0344c61d8db38535ca8afceaf0bf12b881dc200c9833da726e9376c2e32cff7", HEX.formatHex(hmac.transformFinalBlock(data, 0, data.length)));
  }

  @Test
  void xxteaByNameMatchesThePublishedVectorAndRefusesPartWords() throws Exception {
    SymmetricCipher xxtea = provider.getSymmetricAlgorithm("xxtea");
    xxtea.setKey(new byte[16]);
    assertEquals("ab043705808c5d57", HEX.formatHex(xxtea.encrypt(new byte[8])));
    assertEquals("0000000000000000", HEX.formatHex(xxtea.decrypt(HEX.parseHex("ab043705808c5d57"))));
    // XXTEA works on whole 32-bit words, so 10 bytes must throw CryptoException; a single 4-byte
    // word is refused as well.
    assertThrows(CryptoException.class, () -> xxtea.encrypt(new byte[10]));
    assertThrows(CryptoException.class, () -> xxtea.decrypt(new byte[4]));
  }

  @Test
  void rsaAndElGamalSignAndVerify() throws Exception {
    for (String name : new String[] { "Rsa", "ElGamal" }) {
      AsymmetricCipher cipher = provider.getAsymmetricAlgorithm(name);
      // The same object generates, signs and verifies, so the key pair must stay in the cipher
      // between calls.
      cipher.generateKeys(1024);
      byte[] data = "signed text".getBytes(StandardCharsets.US_ASCII);
      byte[] signature = cipher.sign(data);
      assertTrue(cipher.verify(data, signature), name);
      // Flipping one bit of the signed data must make the same signature fail.
      data[0] ^= 1;
      assertFalse(cipher.verify(data, signature), name);
    }
  }

  @Test
  void unknownNameEndsInUnknownAlgorithmException() {
    // The message quotes the requested name exactly as given, in both the symmetric and the hash
    // lookups.
    UnknownAlgorithmException e = assertThrows(UnknownAlgorithmException.class, () -> provider.getSymmetricAlgorithm("Serpent"));
    assertEquals("Could not create symmetric algorithm: \"Serpent\" not supported.", e.getMessage());
    e = assertThrows(UnknownAlgorithmException.class, () -> provider.getHashAlgorithm("sha0"));
    assertEquals("Could not create hash algorithm: \"sha0\" not supported.", e.getMessage());
  }
}
