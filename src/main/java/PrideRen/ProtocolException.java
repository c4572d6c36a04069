package PrideRen;

/**
 * A record whose bytes do not hold the fields its type has. It is unchecked, because fields are
 * read lazily by getters that declare nothing.
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException(String message) {
        super(message);
    }
}
