package PrideRen;

/**
 * A mutable string.
 */
public class TextBuffer {
	private final StringBuilder text = new StringBuilder();

	public void clear() {
		text.setLength(0);
	}

	public String getText() {
		return text.toString();
	}

	public void setText(String value) {
		text.setLength(0);
		text.append(value);
	}

	public void append(String value) {
		text.append(value);
	}

	public boolean isEqualTo(String value) {
		return text.toString().equals(value);
	}

	public void replace(String target, String replacement) {
		setText(text.toString().replace(target, replacement));
	}
}
