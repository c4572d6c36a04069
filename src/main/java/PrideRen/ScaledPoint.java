package PrideRen;

/**
 * A point with its z coordinate apart in scale, so that a table can divide it out later.
 */
class ScaledPoint {
	TablePoint point = new TablePoint();
	int[] scale = new int[16];
}
