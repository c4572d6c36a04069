/*
 * Typed value of kind Struct; clone copies state into a fresh instance through copyFrom.
 */
package PrideRen;

class StructValue extends TypedValue {
    protected StructValue(Object obj) {
        super(obj, TypedValue.Kind.Struct);
    }

    private StructValue() {
    }

    @Override
    public TypedValue clone() {
        StructValue result = new StructValue();
        result.copyFrom(this);
        return result;
    }
}
