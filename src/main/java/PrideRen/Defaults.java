package PrideRen;

/**
 * The default values of a table's rows.
 */
public class Defaults {
}
