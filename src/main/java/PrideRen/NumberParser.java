/*
 * Parses trimmed text into out[0] as a double, returning false on bad or null text instead of
 * throwing, and raises a function's invalid-numeric-argument error.
 */
package PrideRen;

public class NumberParser {
  public static boolean tryParse(String text, double[] out) {
    try {
      out[0] = Double.parseDouble(text.trim());
      return true;
    } catch (RuntimeException ex) {
      return false;
    }
  }

  public static void invalidArgument(String function, String arg) throws SchemaException {
    throw FunctionErrors.create(function, "Invalid numeric argument: [{0}].", new Object[] {arg});
  }
}
