/*
 * Runs IDEA over workBlock using 52 subkeys built once in the constructor. Mode 3 or 4 takes the
 * forward key expansion, and every other mode takes the inverse one.
 */
package PrideRen;

class IdeaBlockCipher extends BlockCipherMode
{	// IDEA key schedule
	private short[] subkeys = new short[52];

	IdeaBlockCipher(byte[] key, byte[] iv, int mode, int cipherMode, int paddingMode)
	{
		super(iv,8, 8, mode, cipherMode, paddingMode);
		if(this.mode == 4 || this.mode == 3)
		{
			Idea.expandKey(key,subkeys);
		}
		else
		{
			Idea.expandInverseKey(key,subkeys);
		}
		keyReady = true;
		ivReady = true;
	}

	@Override
	protected void encryptBlock() throws Exception
	{
		Idea.crypt(workBlock,subkeys);
	}
}
