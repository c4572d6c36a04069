/*
 * Groups two enums: how full a cache is, and kinds of schema collections.
 */
package PrideRen;

public class SchemaTypes {
  public enum CacheState {
    Empty,
    Partial,
    Full
  }

  public enum CollectionType {
    Views,
    Tables,
    Procedures
  }
}
