package PrideRen;

/**
 * A mutable string read and written as a whole; TextBuffer's set writes it.
 */
public class StringHolder extends TextBuffer {
    public String get() {
        return getText();
    }
}
