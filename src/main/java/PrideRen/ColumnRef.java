/*
 * A bare column name in a public, mutable field.
 */
package PrideRen;

public class ColumnRef {
  public String name;

  public ColumnRef(String name) {
    this.name = name;
  }
}
