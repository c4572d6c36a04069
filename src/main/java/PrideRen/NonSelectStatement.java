package PrideRen;

/**
 * A statement in a place where only a SELECT can be run.
 */
public class NonSelectStatement extends SelectStatement {
}
