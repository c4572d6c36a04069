package PrideRen;

/**
 * A connection's configuration, as the parts that take a connection see it.
 */
public interface Config {
}
