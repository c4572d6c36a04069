/*
 * Holds one join of a FROM clause: its type, the item joined and an optional ON condition.
 */
package PrideRen;

public class Join {
  public enum Type {
    LEFT,
    RIGHT,
    FULL,
    INNER,
    CROSS,
    NATURAL,
    COMMA
  }

  private final Type type;
  private final FromItem source;
  private final Expression condition;

  public Join(Type type, FromItem source, Expression condition) {
    this.type = type;
    this.source = source;
    this.condition = condition;
  }

  public Type getType() {
    return type;
  }

  @Override
  public String toString() {
    // A null condition prints no ON part, so an INNER join on t with condition c reads "INNER JOIN
    // t ON c".
    return type + " JOIN " + source + ((condition == null) ? "" : " ON " + condition);
  }
}
