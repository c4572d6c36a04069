package PrideRen;

class CryptoWrapperFactory 
{	public static CryptoWrapper createWrapper(CryptoParams params, Object hc)
	{	
		// May return null; callers must check.
		return createWrapperOrNull(params, hc);
	}
	
  /**
   * Any Throwable from construction, Errors included, turns into a null result.
   */
  private static CryptoWrapper createWrapperOrNull(final CryptoParams params, Object hc)
	{		
      try
      {
      	return new CryptoWrapperBase(params, hc)
      	{
     
      		@Override
      		public void onKeyRequest(byte[] keyId, String fileName,
      	      String label, String attrName, boolean[] parStr)
      		{
      			params.fireKeyRequest(keyId, fileName, label, attrName, parStr);
      		}
              
      		// Secondary requests go to the same fireKeyRequest as primary ones, so listeners
      		// cannot tell them apart.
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
              public void onArchiveSignature(ArchiveType archieveType, 
      	        Object archieve, Object sig)
              {
      			params.fireArchiveSignature(archieveType, archieve, sig);
              }
      	};
      }
      catch (Throwable t)
      {
      	return null;
      }
	}
}
