/*
 * Splits a string into tokens at a delimiter, a colon unless setDelimiter changes it, treating
 * delimiters between double quotes as ordinary text and keeping the quotes in the token. start and
 * length mark the current token, and reset must come before next or rest since input starts null.
 */
package PrideRen;

class DelimitedTokenizer {
    private String input;
    private char delimiter = ':';
    private int start = 0;
    private int length = 0;

    public DelimitedTokenizer() {
    }

    public void reset(String input) {
        this.start = 0;
        this.length = 0;
        this.input = input;
    }

    public void setDelimiter(char delim) {
        this.delimiter = delim;
    }

    public boolean hasMore() {
        if (TextUtil.isEmpty(this.input)) return false;
        return (this.start + this.length) < this.input.length();
    }

    /**
     * Moves start past the previous token and its delimiter, so "a::b" yields "a", "", then "b",
     * after which hasMore is false.
     */
    public String next() {
        String result = "";
        boolean quoted = false;

        // advance past the previous token
        this.start += this.length;
        this.length = 0;

        char next = 0;
        while ((this.start + this.length) < this.input.length()) {
            next = this.input.charAt(this.start + this.length);

            // check for start/end of quoted element
            if (next == '"') {
                quoted = !quoted;
            }

            if (next == this.delimiter && ! quoted) {
                // found delimiter, take substring of token
                if (length > 0) {
                    result = this.input.substring(this.start,  this.start +this.length);
                }
                // increment length past delimiter and return
                this.length++;
                return result;
            }

            this.length++;
        }

        // check last block
        if (this.length > 0) {
            result = this.input.substring(this.start,  this.start +this.length);
        }

        return result;
    }

    /**
     * Returns the unread text after the current token without advancing.
     */
    public String rest() {
        if ((this.start + this.length) < this.input.length()) {
            return this.input.substring(this.start + this.length);
        }
        return "";
    }
}
