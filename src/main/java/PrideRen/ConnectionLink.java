package PrideRen;

/**
 * One link of the chain a connection reaches its data through.
 */
public class ConnectionLink {
  private final ConnectionLink next;

  public ConnectionLink(ConnectionLink next) {
    this.next = next;
  }

  public ConnectionLink getNext() {
    return next;
  }
}
