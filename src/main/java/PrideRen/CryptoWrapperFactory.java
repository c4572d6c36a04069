/*
 * Builds a CryptoWrapperBase whose callbacks forward to the given params, so key requests,
 * messages and archive signatures raised by the wrapper reach the params' listeners. Primary and
 * secondary key requests both go to the same fireKeyRequest.
 */
package PrideRen;

class CryptoWrapperFactory 
{	public static CryptoWrapper createWrapper(CryptoParams params, Object handle)
	{	
		return createWrapperOrNull(params, handle);
	}
	
  private static CryptoWrapper createWrapperOrNull(final CryptoParams params, Object handle)
	{		
      // Any Throwable thrown while the wrapper is constructed, errors included, is swallowed and
      // yields null, so callers of createWrapper must handle a null result.
      try
      {
      	return new CryptoWrapperBase(params, handle)
      	{
     
      		@Override
      		public void onKeyRequest(byte[] keyId, String fileName,
      	      String label, String attrName, boolean[] parStr)
      		{
      			params.fireKeyRequest(keyId, fileName, label, attrName, parStr);
      		}
              
      		@Override
      		public void onSecondaryKeyRequest(byte[] keyId, String fileName,
              		String label, String attrName, boolean[] parStr)
              {
      			params.fireKeyRequest(keyId, fileName, label, attrName, parStr);
              }
              
              @Override
              public void onMessage(String str)
              {
      			params.fireMessage(str);
              }
              
              @Override
              public void onArchiveSignature(ArchiveType archiveType, 
      	        Object archive, Object sig)
              {
      			params.fireArchiveSignature(archiveType, archive, sig);
              }
      	};
      }
      catch (Throwable t)
      {
      	return null;
      }
	}
}
