package PrideRen;

/**
 * Holds an int value.
 */
public class IntValue {

    int value;

    public IntValue(int value) {
        this.value = value;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text and for
     * values outside int range, e.g. "2147483648".
     */
    public IntValue(String valueStr) throws NumberFormatException {
        value = parseInt(valueStr);
    }

    public int getValue() {
        return value;
    }

    /**
     * Converts a string to an integer.
     */
    public static int parseInt(String valueStr) throws NumberFormatException {
        return Integer.parseInt(valueStr);
    }
}
