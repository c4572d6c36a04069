package PrideRen;

/**
 * The outcome of altering a table.
 */
public class AlterResult {
}
