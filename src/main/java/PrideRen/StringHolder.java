package PrideRen;

/**
 * A mutable string read and written as a whole.
 */
public class StringHolder extends TextBuffer {
    public void set(String value) {
        setText(value);
    }

    public String get() {
        return getText();
    }
}
