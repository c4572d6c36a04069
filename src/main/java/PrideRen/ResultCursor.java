package PrideRen;

/**
 * How a handler's results are read.
 */
public interface ResultCursor {
  FetchMode getFetchMode();
}
