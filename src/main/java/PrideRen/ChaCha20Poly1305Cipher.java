/*
 * A SymmetricCipher for the "ChaCha20-Poly1305" algorithm, with its flag false.
 */
package PrideRen;

public class ChaCha20Poly1305Cipher extends SymmetricCipher {
	public ChaCha20Poly1305Cipher()
	{
		super("ChaCha20-Poly1305", false);
	}
}
