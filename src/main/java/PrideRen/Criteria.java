package PrideRen;

/**
 * An expression that is true or false for a row.
 */
public abstract class Criteria extends Expression {
}
