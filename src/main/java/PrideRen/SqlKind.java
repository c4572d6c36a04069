/*
 * Kinds of data statement, UPSERT beside SELECT, INSERT, UPDATE and DELETE.
 */
package PrideRen;

public enum SqlKind {
  SELECT,
  INSERT,
  UPDATE,
  DELETE,
  UPSERT
}
