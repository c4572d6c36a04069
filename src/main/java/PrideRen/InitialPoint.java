package PrideRen;

/**
 * An Ed448 point in affine coordinates, each a field element of 16 limbs.
 */
class InitialPoint {
	int[] x = new int[16];
	int[] y = new int[16];
}
