package PrideRen;

/**
 * DROP TABLE [IF EXISTS] table.
 */
public class DropTableRequest extends ParsedQuery {
}
