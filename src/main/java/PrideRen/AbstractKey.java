package PrideRen;

/**
 * A key that is copied with clone.
 */
public abstract class AbstractKey implements Cloneable {
}
