package PrideRen;

/**
 * Results read once, from the first row to the last.
 */
public class ForwardCursor implements ResultCursor {
  private final FetchMode mode;

  public ForwardCursor(FetchMode mode) {
    this.mode = mode;
  }

  public FetchMode getFetchMode() {
    return mode;
  }
}
