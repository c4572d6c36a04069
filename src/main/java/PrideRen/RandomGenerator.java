package PrideRen;

/**
 * A random generator handed out by a CryptoProvider; nothing in the project draws from one yet.
 */
public abstract class RandomGenerator {
}
