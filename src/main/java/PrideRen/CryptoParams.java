package PrideRen;

/**
 * The parameters a crypto wrapper works with, and the events it fires. The fire methods are hooks
 * and do nothing in this class.
 */
public class CryptoParams {
	public void fireKeyRequest(byte[] keyId, String fileName, String label, String attrName, boolean[] parStr)
	{
	}

	public void fireMessage(String message)
	{
	}

	public void fireArchiveSignature(ArchiveType type, Object archive, Object signature)
	{
	}
}
