/*
 * Holds one FieldDef, created with the object and never replaced.
 */
package PrideRen;

public class ColumnDefault {
  private final FieldDef definition = new FieldDef();

  public FieldDef getDefinition() {
    return definition;
  }
}
