package PrideRen;

/**
 * Unchecked, since the provider's getters create digests without declaring it.
 */
public class DigestException extends RuntimeException {
	public DigestException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
