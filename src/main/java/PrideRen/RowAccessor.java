package PrideRen;

/**
 * Access to the named values of a row.
 */
public interface RowAccessor {
}
