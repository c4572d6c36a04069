/*
 * Ed448 point arithmetic on X448Field limb arrays in projective X, Y, Z form. initialize decodes
 * the two fixed coordinates into an InitialPoint, and toStepPoint lifts it to a StepPoint with Z =
 * 1. advance and advanceWorkPoint double a point in place, while addScaled and subtractScaled fold
 * a ScaledPoint's point into a WorkPoint accumulator. The remaining helpers wrap X448Field limb
 * calls, reduce word arrays through BigInteger modulo a modulus built from ModulusParams, and
 * subtract limbs with a propagated borrow. Each point routine writes its result into an argument
 * rather than returning it.
 */
package PrideRen;

import java.math.BigInteger;
import org.bouncycastle.math.ec.rfc7748.X448Field;

/**
 * Ed448 (RFC 8032) point steps for CryptoTables. The field arithmetic is Bouncy Castle's X448Field;
 * addition and doubling are RFC 8032's projective formulas, and advancing a point doubles it.
 */
class CurveOps {
	private static final BigInteger BASE_X = new BigInteger("224580040295924300187604334099896036246789641632564134246125461686950415467406032909029192869357953282578032075146446173674602635247710");
	private static final BigInteger BASE_Y = new BigInteger("298819210078481492676017930443930673437544040154080242095928241372331506189835876003536878655418784733982303233503462500531545062832660");
	// The curve's d is -39081.
	private static final int MINUS_D = 39081;

	static void initialize(InitialPoint p)
	{
		decode(BASE_X, p.x);
		decode(BASE_Y, p.y);
	}

	/**
	 * toByteArray is big-endian, so the loop reverses it into the little-endian 56-byte layout
	 * X448Field.decode reads. Only the low 56 bytes are taken, which drops the zero sign byte
	 * toByteArray prepends when the top bit is set; a shorter value leaves the high bytes zero.
	 */
	private static void decode(BigInteger value, int[] element)
	{
		byte[] bytes = new byte[56];
		byte[] big = value.toByteArray();
		for (int i = 0; i < big.length && i < 56; i++)
			bytes[i] = big[big.length - 1 - i];
		X448Field.decode(bytes, 0, element);
	}

	/**
	 * With Z = 1, the projective point equals the affine (x, y) it copies.
	 */
	static void toStepPoint(StepPoint dst, InitialPoint src)
	{
		X448Field.copy(src.x, 0, dst.x, 0);
		X448Field.copy(src.y, 0, dst.y, 0);
		X448Field.one(dst.z);
	}

	static void toWorkPoint(WorkPoint dst, StepPoint src)
	{
		copy(dst, src);
	}

	static void copyStepPoint(StepPoint dst, StepPoint src)
	{
		copy(dst, src);
	}

	static void copyWorkPoint(WorkPoint dst, WorkPoint src)
	{
		copy(dst, src);
	}

	static void setTablePoint(TablePoint dst, TablePoint src)
	{
		copy(dst, src);
	}

	private static void copy(TablePoint dst, TablePoint src)
	{
		X448Field.copy(src.x, 0, dst.x, 0);
		X448Field.copy(src.y, 0, dst.y, 0);
		X448Field.copy(src.z, 0, dst.z, 0);
	}

	static void advance(StepPoint p)
	{
		doublePoint(p);
	}

	static void advanceWorkPoint(WorkPoint p)
	{
		doublePoint(p);
	}

	private static void doublePoint(TablePoint p)
	{
		int[] b = new int[16], c = new int[16], d = new int[16], e = new int[16], h = new int[16], j = new int[16];
		X448Field.add(p.x, p.y, b);
		X448Field.sqr(b, b);
		X448Field.sqr(p.x, c);
		X448Field.sqr(p.y, d);
		X448Field.add(c, d, e);
		// carry brings the sum's limbs back into range before e goes into sub and mul.
		X448Field.carry(e);
		X448Field.sqr(p.z, h);
		X448Field.add(h, h, h);
		X448Field.carry(h);
		X448Field.sub(e, h, j);
		X448Field.sub(b, e, b);
		X448Field.mul(b, j, p.x);
		X448Field.sub(c, d, c);
		X448Field.mul(e, c, p.y);
		X448Field.mul(e, j, p.z);
	}

	static void toScaledPoint(ScaledPoint dst, WorkPoint src)
	{
		copy(dst.point, src);
		X448Field.copy(src.z, 0, dst.scale, 0);
	}

	static void addScaled(WorkPoint acc, ScaledPoint p)
	{
		add(acc, p.point, false);
	}

	static void subtractScaled(WorkPoint acc, ScaledPoint p)
	{
		add(acc, p.point, true);
	}

	private static void add(TablePoint acc, TablePoint q, boolean negate)
	{
		int[] a = new int[16], b = new int[16], c = new int[16], d = new int[16], e = new int[16], f = new int[16], g = new int[16], h = new int[16], qx = new int[16];
		X448Field.copy(q.x, 0, qx, 0);
		if (negate)
			X448Field.negate(qx, qx);
		X448Field.mul(acc.z, q.z, a);
		X448Field.sqr(a, b);
		X448Field.mul(acc.x, qx, c);
		X448Field.mul(acc.y, q.y, d);
		X448Field.mul(c, d, e);
		X448Field.mul(e, MINUS_D, e);
		// e is -d*c*d, so f = b - d*c*d and g = b + d*c*d.
		X448Field.add(b, e, f);
		X448Field.sub(b, e, g);
		X448Field.carry(f);
		X448Field.add(acc.x, acc.y, h);
		X448Field.add(qx, q.y, b);
		X448Field.mul(h, b, h);
		X448Field.sub(h, c, h);
		X448Field.sub(h, d, h);
		X448Field.mul(a, f, b);
		X448Field.mul(b, h, acc.x);
		X448Field.sub(d, c, d);
		X448Field.mul(a, g, b);
		X448Field.mul(b, d, acc.y);
		X448Field.mul(f, g, acc.z);
	}

	/**
	 * Reduces the len 32-bit words at x[off] modulo m; the result fills the first limbCount words.
	 */
	static void reduce(int[] x, int len, int off, ModulusParams m)
	{
		BigInteger value = BigInteger.ZERO;
		for (int i = len - 1; i >= 0; i--)
			value = value.shiftLeft(32).or(BigInteger.valueOf(x[off + i] & 0xffffffffL));
		value = value.mod(modulus(m));
		for (int i = 0; i < m.limbCount; i++)
			x[off + i] = value.shiftRight(32 * i).intValue();
	}

	/**
	 * Reads the words as one little-endian integer and subtracts it from a power of two. For
	 * example, limbCount 2, topBit 5 and a single word 3 give 2^37 - 3.
	 */
	private static BigInteger modulus(ModulusParams m)
	{
		BigInteger words = BigInteger.ZERO;
		for (int i = m.wordCount - 1; i >= 0; i--)
			words = words.shiftLeft(32).or(BigInteger.valueOf(m.words[i] & 0xffffffffL));
		return BigInteger.ONE.shiftLeft(32 * (m.limbCount - 1) + m.topBit).subtract(words);
	}

	/**
	 * dst[dstOff..] = a - (b & mask) over aLen words, b zero-extended; returns the final borrow (0 or -1).
	 */
	static int subtractLimbs(int[] dst, int dstOff, int[] a, int aLen, int[] b, int bLen, int mask)
	{
		long borrow = 0;
		for (int i = 0; i < aLen; i++) {
			// After masking, the & 0xffffffffL reads each word as unsigned. b words past bLen
			// count as zero, and the difference is held in a long so that its high half carries
			// the borrow.
			long diff = (a[i] & 0xffffffffL) - ((i < bLen ? b[i] & mask : 0) & 0xffffffffL) + borrow;
			dst[dstOff + i] = (int) diff;
			// The arithmetic shift yields 0 or -1 for the next word. For example, 0 - 1 gives diff
			// -1, which is stored as 0xFFFFFFFF with borrow -1.
			borrow = diff >> 32;
		}
		return (int) borrow;
	}

	static void copyLimbs(int[] dst, int[] src)
	{
		X448Field.copy(src, 0, dst, 0);
	}

	static void multiply(int[] out, int[] a, int[] b)
	{
		X448Field.mul(a, b, out);
	}

	static void normalize(int[] x)
	{
		X448Field.normalize(x);
	}

	static int isZero(int[] x)
	{
		return X448Field.isZero(x);
	}

	/**
	 * Each of the first count entries is inverted on its own: out[i] receives the inverse of
	 * in[i].
	 */
	static void invertAll(int[][] out, int[][] in, int count)
	{
		for (int i = 0; i < count; i++)
			X448Field.inv(in[i], out[i]);
	}
}
