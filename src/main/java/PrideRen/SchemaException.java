/*
 * A CodedException for schema errors; SqlParser throws it with the code Parse.
 */
package PrideRen;

public class SchemaException extends CodedException {
  public SchemaException(String code, String message) {
    super(code, message);
  }
}
