package PrideRen;

/**
 * A modulus 2^(32 * (limbCount - 1) + topBit) - words, the words little-endian.
 */
class ModulusParams {
	int limbCount;
	int topBit;
	int wordCount;
	int[] words;

	ModulusParams(int limbCount, int topBit, int wordCount, int[] words)
	{
		this.limbCount = limbCount;
		this.topBit = topBit;
		this.wordCount = wordCount;
		this.words = words;
	}
}
