/*
 * Implements the ABS function: describe returns the markup block that documents it, and evaluate
 * requires exactly one argument, parses it as a double and returns its absolute value as text.
 */
package PrideRen;

public class AbsFunction extends SqlFunction implements Describable {

    @Override
    public String describe() {
        return "<rsb:info title='ABS ( numeric_expression )' "
                + "desc='Returns the absolute (positive) value of the specified numeric expression.'>"
                + "<ns prefix=SqlMath        name=http://www.rssbus.com/formatters/string />"
                + "<input name='numeric_expression' desc='The expression of an indeterminate numeric data type except for the bit data type.' required='true' />"
                + "<output desc='The absolute (positive) value of the specified numeric expression.' xs:type='double'/>"
                + "</rsb:info>";
    }

    @Override
    public String evaluate(String[] args) throws SchemaException {
        if (args.length != 1) {
            throw FunctionErrors.create("ABS", "You must set one parameter.", new Object[0]);
        }
        double[] param = new double[1];
        if (!NumberParser.tryParse(args[0], param)) {
            NumberParser.invalidArgument("ABS", args[0]);
        }

        // Concatenating a double with a string gives Java's double form, so an argument of -3
        // returns "3.0", not "3".
        return "" + Math.abs(param[0]);
    }
}
