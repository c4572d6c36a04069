package PrideRen;

/**
 * Receives the requests and messages of a crypto operation.
 */
public interface CryptoWrapper {
	void onKeyRequest(byte[] keyId, String fileName, String label, String attrName, boolean[] parStr);

	void onSecondaryKeyRequest(byte[] keyId, String fileName, String label, String attrName, boolean[] parStr);

	void onMessage(String message);

	void onArchiveSignature(ArchiveType type, Object archive, Object signature);
}
