package PrideRen;

class EditionInfoFunction extends ScalarFunction {
    public EditionInfoFunction( String name, ValueType retVal ) {
        super(name, retVal, 12, 1, 1);
    }

    @Override
    public Object evaluate( Object paramobjcts[] ) throws EvaluationException {
        // A missing or non-list argument yields an empty string instead of an error.
        if(paramobjcts == null || paramobjcts.length < 1 || !(paramobjcts[0] instanceof ArgumentList)) {
            return "";
        }
        Expression arg = (Expression) ((ArgumentList) paramobjcts[0]).getItems().get(0);
        try {
            // Only a literal EDITION, in any case, produces a value. Every other argument yields
            // an empty string.
            if(arg instanceof LiteralExpression && ((LiteralExpression) arg).getValue().asString("").equalsIgnoreCase("EDITION")) {
                int reserved = 0;
                // Only os.arch "x86" is reported as 32-bit. Any other architecture is reported as
                // 64-bit.
                final boolean is32Bit = System.getProperty("os.arch").equals("x86");
                return (is32Bit) ? "Developer Edition (32-bit)" : "Developer Edition (64-bit)";
            }
            return "";
        } catch(Exception ex) {
            throw new EvaluationException(16, FileUtil.getErrorMessage(ex));
        }
    }
}
