/*
 * Stores the params and handle given at construction in protected fields for subclasses.
 */
package PrideRen;

public abstract class CryptoWrapperBase implements CryptoWrapper {
	protected CryptoParams params;
	protected Object handle;

	protected CryptoWrapperBase(CryptoParams params, Object handle)
	{
		this.params = params;
		this.handle = handle;
	}
}
