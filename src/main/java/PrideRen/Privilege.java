package PrideRen;

/**
 * A right granted on a table. CSV files carry none, so no provider here lists one.
 */
public class Privilege {
}
