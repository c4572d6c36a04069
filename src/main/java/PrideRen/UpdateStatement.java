/*
 * A TableSource built from a name alone, adding no members.
 */
package PrideRen;

public class UpdateStatement extends TableSource {
  public UpdateStatement(String name) {
    super(name);
  }
}
