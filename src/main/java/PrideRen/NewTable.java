/*
 * Names a table by passing only its name to TableSource.
 */
package PrideRen;

public class NewTable extends TableSource {
  public NewTable(String name) {
    super(name);
  }
}
