package PrideRen;

/**
 * Decodes with fixed 16 and 16 passed to the base class. mode decides whether codeTable is filled
 * as the first or second readTables output. encryptBlock must test the same modes to pick the matching
 * routine.
 */
class ByteDecoder extends BlockCipherMode {
	  private int[] codeTable = new int[64];
	  private int tableCount = 10;

	  ByteDecoder(byte[] decodeLevels, byte[] table, int frameSizeIncrement, int armHeight, int armWidth)
	  {
	    super(table, 16, 16, frameSizeIncrement, armHeight, armWidth);
	    if((mode == 4) || (mode == 3)) {
	      tableCount = TableCodec.readTables(decodeLevels, codeTable, new int[64]);
	    } else {
	      tableCount = TableCodec.readTables(decodeLevels, new int[64], codeTable);
	    }

	    keyReady = true;
	    ivReady = true;
	  }

	  @Override
	  protected void encryptBlock() throws Exception {
	    if((mode == 4) || (mode == 3)) {
	      TableCodec.decodePrimary(workBlock, codeTable, tableCount);
	    } else {
	      TableCodec.decodeSecondary(workBlock, codeTable, tableCount);
	    }
	  }
	}
