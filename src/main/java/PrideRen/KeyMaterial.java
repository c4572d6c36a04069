package PrideRen;

/**
 * The key a KeyRecord refers to; nothing in the project reads one yet.
 */
public class KeyMaterial {
}
