package PrideRen;

/**
 * A SQL dialect given as an object rather than by name; the Dialect setting may hold either.
 */
public abstract class DialectBase {
}
