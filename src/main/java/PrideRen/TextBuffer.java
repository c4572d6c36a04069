package PrideRen;

/**
 * A mutable string. The clients were written against several names for the same operation
 * (setText/setTo/set, getText/asString/text, toLowerCase/lowerCase, setLength/truncate); each name
 * is kept and does the same thing.
 */
public class TextBuffer {
  private final StringBuilder text = new StringBuilder();

  public void setText(String value) {
    text.setLength(0);
    text.append(value);
  }

  public void setTo(String value) {
    setText(value);
  }

  /**
   * Returns 0, the code for success.
   */
  public int set(String value) {
    setText(value);
    return 0;
  }

  public String getText() {
    return text.toString();
  }

  public String asString() {
    return getText();
  }

  public String text() {
    return getText();
  }

  public void clear() {
    text.setLength(0);
  }

  public void append(String value) {
    text.append(value);
  }

  public void append(int value) {
    text.append(value);
  }

  public void append(TextBuffer value) {
    text.append(value.text);
  }

  public int length() {
    return text.length();
  }

  public void setLength(int length) {
    text.setLength(length);
  }

  public void truncate(int length) {
    setLength(length);
  }

  public void trim() {
    setText(getText().trim());
  }

  public void toLowerCase() {
    setText(getText().toLowerCase());
  }

  public void lowerCase() {
    toLowerCase();
  }

  public int toInt() {
    return Integer.parseInt(getText().trim());
  }

  public int indexOf(String value) {
    return text.indexOf(value);
  }

  public int indexOf(char c, int from) {
    return text.indexOf(String.valueOf(c), from);
  }

  /**
   * Compares the content with a String, so that an empty buffer equals "".
   */
  public boolean equals(String value) {
    return getText().equals(value);
  }

  public boolean isEqualTo(String value) {
    return equals(value);
  }

  public boolean matches(String value) {
    return equals(value);
  }

  public void replace(String target, String replacement) {
    setText(getText().replace(target, replacement));
  }

  public boolean startsWith(String prefix) {
    return getText().startsWith(prefix);
  }

  public boolean endsWith(String suffix) {
    return getText().endsWith(suffix);
  }

  /**
   * The text without a leading "http://" or "https://".
   */
  public String withoutScheme() {
    return getText().replaceFirst("^(?i)https?://", "");
  }

  /**
   * Drops the characters before index.
   */
  public void deleteBefore(int index) {
    text.delete(0, index);
  }
}
