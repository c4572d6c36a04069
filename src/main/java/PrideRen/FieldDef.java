package PrideRen;

/**
 * Makes a field's value from its text; a CSV field keeps the text as it is.
 */
public class FieldDef {
  public String create(String text) {
    return text;
  }
}
