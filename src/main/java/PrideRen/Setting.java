package PrideRen;

/**
 * The options of a database that its tables are described with.
 */
public enum Setting {
  DATETIME_FORMAT,
  DATE_FORMAT
}
