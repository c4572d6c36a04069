/*
 * Keeps the owner object and leaves connection handling and cursor creation to subclasses.
 */
package PrideRen;

/**
 * A handler of statements on one connection.
 */
public abstract class BaseHandler {
  protected final Object owner;

  protected BaseHandler(DbConnection connection, Object owner) {
    this.owner = owner;
    // The abstract setConnection runs during construction, before subclass field initialisers.
    setConnection(connection);
  }

  public abstract void setConnection(DbConnection connection);

  public abstract DbConnection getConnection();

  public abstract ResultCursor createCursor(CommandContext command) throws Exception;
}
