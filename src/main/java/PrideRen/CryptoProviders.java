/*
 * A static, process-wide choice among the known providers, of which there is one. setProvider
 * matches names without regard to case; for an unknown name it throws ServiceException and leaves
 * the current provider unchanged.
 */
package PrideRen;

/**
 * The crypto provider in use, chosen by name; DefaultCryptoProvider until another is set.
 */
public class CryptoProviders {
	private static final CryptoProvider[] known = { new DefaultCryptoProvider() };
	private static CryptoProvider current = known[0];
	private static boolean fipsMode = false;

	public static CryptoProvider getDefault()
	{
		return current;
	}

	public static void setProvider(String name)
	{
		for (CryptoProvider provider : known) {
			if (provider.getName().equalsIgnoreCase(name)) {
				current = provider;
				return;
			}
		}
		throw new ServiceException(202, "Unknown crypto provider \"" + name + "\".");
	}

	public static void setFipsMode(boolean value)
	{
		fipsMode = value;
	}
}
