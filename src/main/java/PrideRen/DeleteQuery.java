package PrideRen;

/**
 * DELETE FROM table WHERE condition.
 */
public class DeleteQuery extends ParsedQuery {
}
