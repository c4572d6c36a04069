package PrideRen;

// block cipher stream
class BlockCipherStream extends BlockCipherBase {
    private CipherEngine engine = new CipherEngine();

    BlockCipherStream(byte[] key, byte[] iv, int mode, int cipherMode, long blockCounter) {
        super(iv, 64, 64, mode, cipherMode, 64);

        // initialize the engine and set the base class flags
        engine.init(key, iv, blockCounter);
        chained = true;
        flushOnClose = true;
        zeroPadded = true;
    }

    @Override
    protected void transform() throws Exception {
        // process the current buffer
        engine.process(buffer);
    }
}
