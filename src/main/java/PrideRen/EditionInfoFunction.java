/*
 * Scalar function that returns an edition string when its first argument is the literal EDITION
 * (case-insensitive), and an empty string otherwise.
 */
package PrideRen;

class EditionInfoFunction extends ScalarFunction {
    public EditionInfoFunction( String name, ValueType returnType ) {
        super(name, returnType, 12, 1, 1);
    }

    @Override
    public Object evaluate( Object params[] ) throws EvaluationException {
        // A missing or non-list argument yields an empty string, not an error.
        if(params == null || params.length < 1 || !(params[0] instanceof ArgumentList)) {
            return "";
        }
        Expression arg = ((ArgumentList) params[0]).getItems().get(0);
        try {
            if(arg instanceof LiteralExpression && ((LiteralExpression) arg).getValue().asString("").equalsIgnoreCase("EDITION")) {
                // Only an os.arch of exactly x86 counts as 32-bit; any other value, such as amd64,
                // gives the 64-bit text.
                final boolean is32Bit = System.getProperty("os.arch").equals("x86");
                return (is32Bit) ? "Developer Edition (32-bit)" : "Developer Edition (64-bit)";
            }
            return "";
        } catch(Exception ex) {
            throw new EvaluationException(16, FileUtil.getErrorMessage(ex));
        }
    }
}
