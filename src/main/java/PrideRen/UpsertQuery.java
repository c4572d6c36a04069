package PrideRen;

/**
 * UPSERT INTO table (columns) VALUES (values): the row whose key matches is updated, else the row
 * is inserted.
 */
public class UpsertQuery extends InsertQuery {
}
