/*
 * Builds an RSA private key from encoded bytes by reading, in order, the modulus, public exponent,
 * private exponent and the two primes, then stores the password.
 */
package PrideRen;

import java.math.BigInteger;

class PrivateKeyLoader extends RsaPrivateKey {
    public PrivateKeyLoader( byte[] data, String password ) {
        KeyReader reader = new KeyReader(data);
        try {
            // The first two values precede the key numbers and are skipped
            reader.readValue();
            reader.readValue();
            // Sign argument 1 reads each byte run as non-negative even when its top bit is set.
            modulus = new BigInteger(1, reader.readBytes());
            publicExponent = new BigInteger(1, reader.readBytes());
            privateExponent = new BigInteger(1, reader.readBytes());
            prime1 = new BigInteger(1, reader.readBytes());
            prime2 = new BigInteger(1, reader.readBytes());
        } catch(Exception e) {
            // Any read failure becomes error 280 with a password message.
            throw new EncodingException(280, "Error decoding key: password was incorrect.");
        }
        setPassword(password);
    }
}
