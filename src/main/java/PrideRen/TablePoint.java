package PrideRen;

/**
 * An Ed448 point in projective coordinates (x/z, y/z), each a field element of 16 limbs.
 */
class TablePoint {
	int[] x = new int[16];
	int[] y = new int[16];
	int[] z = new int[16];
}
