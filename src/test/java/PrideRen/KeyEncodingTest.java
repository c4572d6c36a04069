/*
 * Checks two encoders against the JDK. A private key blob built from a generated RSA key must load
 * into a key whose signatures the JDK's public key verifies, and must fail with a fixed code and
 * message once its bytes are scrambled. A name built from two RDNs must encode to the same DER
 * bytes as X500Principal, and must fail with its own code once an element that is not an RDN is
 * added.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import javax.security.auth.x500.X500Principal;

import org.junit.jupiter.api.Test;

class KeyEncodingTest {
  @Test
  void rsaKeyBlobSignsWhatTheJdkVerifies() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    RSAPrivateCrtKey key = (RSAPrivateCrtKey) pair.getPrivate();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // DataOutputStream writes each int big-endian, so the blob is two 4-byte header values
    // followed by five length-prefixed numbers: modulus, public exponent, private exponent, P, Q.
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(0x1234);
    out.writeInt(0x1234);
    for (BigInteger n : new BigInteger[] {key.getModulus(), key.getPublicExponent(), key.getPrivateExponent(), key.getPrimeP(), key.getPrimeQ()}) {
      // toByteArray gives two's-complement bytes, so a 1024-bit modulus, whose top bit is set,
      // comes out as 129 bytes with a leading zero sign byte.
      byte[] magnitude = n.toByteArray();
      out.writeInt(magnitude.length);
      out.write(magnitude);
    }
    byte[] blob = bytes.toByteArray();

    byte[] data = "signed text".getBytes(StandardCharsets.US_ASCII);
    Signature signer = Signature.getInstance("SHA256withRSA");
    // The loader goes straight to initSign, so it serves as the PrivateKey itself; a verifying
    // signature shows the five numbers were read back in order.
    signer.initSign(new PrivateKeyLoader(blob, "secret"));
    signer.update(data);
    Signature verifier = Signature.getInstance("SHA256withRSA");
    verifier.initVerify(pair.getPublic());
    verifier.update(data);
    assertTrue(verifier.verify(signer.sign()));

    // A blob decrypted with the wrong password is noise, and its lengths run past its end.
    for (int i = 8; i < blob.length; i++)
      blob[i] ^= 0x5a;
    // The XOR starts at 8 and leaves both header ints intact; a modulus length of 0x00000081
    // becomes 0x5A5A5ADB, far past the blob's end.
    EncodingException e = assertThrows(EncodingException.class, () -> new PrivateKeyLoader(blob, "wrong"));
    assertEquals(280, e.getErrorCode());
    assertEquals("Error decoding key: password was incorrect.", e.getMessage());
  }

  @Test
  void nameEncodesAsX500PrincipalDoes() throws Exception {
    RdnSequenceEncoder name = new RdnSequenceEncoder();
    // A Name holds its RDNs most significant first, the reverse of the string form.
    for (String[] pair : new String[][] {{"2.5.4.10", "Acme"}, {"2.5.4.3", "Ann"}}) {
      RelativeDistinguishedName rdn = (RelativeDistinguishedName) name.createElement();
      AttributeValue value = rdn.createElement();
      value.type = pair[0];
      value.value = pair[1];
      rdn.elements.add(value);
      name.elements.add(rdn);
    }
    EncodedBuffer buffer = new EncodedBuffer();
    name.encode(buffer);
    assertArrayEquals(new X500Principal("CN=Ann, O=Acme").getEncoded(), buffer.toBytes());

    name.elements.add(new AttributeValue());
    // An AttributeValue with no type or value placed directly among the RDNs makes encode throw
    // code 222.
    assertEquals(222, assertThrows(EncodingException.class, () -> name.encode(new EncodedBuffer())).getErrorCode());
  }
}
