/*
 * A TableSource built from a table name alone, which is passed straight to the superclass.
 */
package PrideRen;

public class DropTable extends TableSource {
  public DropTable(String name) {
    super(name);
  }
}
