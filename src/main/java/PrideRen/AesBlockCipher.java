package PrideRen;

/**
 * AES for the mode loops, with 16-byte blocks. mode decides whether schedule is filled as the
 * forward or the inverse expandKey output. encryptBlock must test the same modes to pick the
 * matching routine.
 */
class AesBlockCipher extends BlockCipherMode {
	  private int[] schedule = new int[64];
	  private int rounds = 10;

	  AesBlockCipher(byte[] key, byte[] iv, int mode, int cipherMode, int paddingMode)
	  {
	    super(iv, 16, 16, mode, cipherMode, paddingMode);
	    if((mode == 4) || (mode == 3)) {
	      rounds = Aes.expandKey(key, schedule, new int[64]);
	    } else {
	      rounds = Aes.expandKey(key, new int[64], schedule);
	    }

	    keyReady = true;
	    ivReady = true;
	  }

	  @Override
	  protected void encryptBlock() throws Exception {
	    if((mode == 4) || (mode == 3)) {
	      Aes.encryptBlock(workBlock, schedule, rounds);
	    } else {
	      Aes.decryptBlock(workBlock, schedule, rounds);
	    }
	  }
	}
