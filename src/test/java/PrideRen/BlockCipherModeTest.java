/*
 * Checks the IDEA and AES mode loops against the JCE, then checks a 64-byte-block stream against
 * known keystream output. checkModes encrypts a fixed buffer with a reference Cipher and decrypts
 * it through BlockCipherMode objects built by a Maker. For the two segment-based modes it also
 * compares encryption. The mode number passed to Maker pairs with the reference transformation: 1
 * ECB, 2 CBC, 3 CFB, 4 OFB, 5 CTS.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class BlockCipherModeTest {
  /**
   * Lets checkModes build a new cipher of either algorithm for each case from the mode number, the
   * JCE direction constant and a padding number (0 for none, 2 where PKCS5 padding is expected).
   */
  interface Maker {
    BlockCipherMode make(int mode, int cipherMode, int padding);
  }

  /**
   * Encrypts with the named algorithm and transformation through the JCE provider named by
   * CryptoProvider.BOUNCY_CASTLE; ECB takes no IV, so null is passed in place of an
   * IvParameterSpec.
   */
  private static byte[] reference(String algorithm, String transformation, byte[] key, byte[] iv, byte[] data) throws Exception {
    Cipher cipher = Cipher.getInstance(algorithm + "/" + transformation, CryptoProvider.BOUNCY_CASTLE);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), transformation.startsWith("ECB") ? null : new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }

  private static void checkModes(String algorithm, int blockSize, byte[] key, Maker maker) throws Exception {
    byte[] iv = new byte[blockSize];
    Arrays.fill(iv, (byte) 0x5a);
    // Four whole blocks plus five bytes, e.g. 37 for IDEA and 69 for AES, so padded and
    // stream-like modes must handle a partial last block; ECB and raw CBC use only the first four
    // blocks.
    byte[] data = new byte[4 * blockSize + 5];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 37 + 11);
    byte[] whole = Arrays.copyOf(data, 4 * blockSize);
    int dec = Cipher.DECRYPT_MODE, enc = Cipher.ENCRYPT_MODE;

    byte[] ecb = reference(algorithm, "ECB/NoPadding", key, iv, whole);
    assertArrayEquals(whole, maker.make(1, dec, 0).doFinal(ecb, 0, ecb.length), algorithm + " ECB");
    byte[] cbc = reference(algorithm, "CBC/PKCS5Padding", key, iv, data);
    assertArrayEquals(data, maker.make(2, dec, 2).doFinal(cbc, 0, cbc.length), algorithm + " CBC");
    // A padding count byte of 0xf0 is larger than the data, not negative.
    byte[] badPadding = whole.clone();
    badPadding[badPadding.length - 1] = (byte) 0xf0;
    // Encrypting with NoPadding keeps the forged last byte, so the PKCS5 check on decrypt must
    // reject it with PaddingException.
    byte[] bad = reference(algorithm, "CBC/NoPadding", key, iv, badPadding);
    assertThrows(PaddingException.class, () -> maker.make(2, dec, 2).doFinal(bad, 0, bad.length));
    byte[] cfb = reference(algorithm, "CFB/NoPadding", key, iv, data);
    assertArrayEquals(data, maker.make(3, dec, 0).doFinal(cfb, 0, cfb.length), algorithm + " CFB");
    byte[] cts = reference(algorithm, "CTS/NoPadding", key, iv, data);
    assertArrayEquals(data, maker.make(5, dec, 0).doFinal(cts, 0, cts.length), algorithm + " CTS");

    for (String transformation : new String[] {"CFB8/NoPadding", "OFB/NoPadding"}) {
      int mode = transformation.startsWith("CFB") ? 3 : 4;
      BlockCipherMode encrypter = maker.make(mode, enc, 0), decrypter = maker.make(mode, dec, 0);
      // CFB8 needs 8-bit segments, while OFB runs on whole blocks: 64 bits for IDEA, 128 for AES.
      // Both objects must agree or the round trip fails.
      encrypter.segmentBits = decrypter.segmentBits = mode == 3 ? 8 : blockSize * 8;
      byte[] encrypted = encrypter.doFinal(data, 0, data.length);
      assertArrayEquals(reference(algorithm, transformation, key, iv, data), encrypted, algorithm + " " + transformation);
      assertArrayEquals(data, decrypter.doFinal(encrypted, 0, encrypted.length), algorithm + " " + transformation);
    }
  }

  @Test
  void ideaAndAesTransformsRunThroughTheModeLoops() throws Exception {
    byte[] ideaKey = HexFormat.of().parseHex("00010002000300040005000600070008");
    byte[] iv8 = new byte[8];
    Arrays.fill(iv8, (byte) 0x5a);
    // IDEA uses an 8-byte block and IV with the 16-byte key parsed above.
    checkModes("IDEA", 8, ideaKey, (mode, cipherMode, padding) -> new IdeaBlockCipher(ideaKey, iv8, mode, cipherMode, padding));

    byte[] aesKey = HexFormat.of().parseHex("00409c63d0243109bd5b24f2db8e7218a2f4230f377e400e");
    byte[] iv16 = new byte[16];
    Arrays.fill(iv16, (byte) 0x5a);
    // The AES key is 24 bytes, so the 192-bit key schedule is the one exercised.
    checkModes("AES", 16, aesKey, (mode, cipherMode, padding) -> new AesBlockCipher(aesKey, iv16, mode, cipherMode, padding));
  }

  @Test
  void streamOverSixtyFourByteBlocksIsChaCha20() throws Exception {
    // RFC 7539 A.1, test vectors 1 and 2: zero key and nonce, block counter 0 and 1.
    byte[] zeros = new byte[100];
    // With a 32-byte key, an 8-byte nonce and counter 0, encrypting zeros yields the raw
    // keystream; the first 80 bytes span block 0 and the start of block 1.
    BlockCipherStream stream = new BlockCipherStream(new byte[32], new byte[8], 1, 1, 0);
    byte[] keystream = stream.doFinal(zeros, 0, 100);
    assertEquals("76b8e0ada0f13d90405d6ae55386bd28bdd219b8a08ded1aa836efcc8b770dc7da41597c5157488d7724e03fb8d84a376a43b8f41518a11cc387b669b2ee6586"
        + "9f07e7be5551387a98ba977c732d080d", HexFormat.of().formatHex(keystream, 0, 80));
    // Starting at counter 1 must reproduce the bytes that followed block 0 above, so the last
    // argument sets the starting block.
    stream = new BlockCipherStream(new byte[32], new byte[8], 1, 1, 1);
    assertEquals("9f07e7be5551387a98ba977c732d080d", HexFormat.of().formatHex(stream.doFinal(zeros, 0, 16)));
  }
}
