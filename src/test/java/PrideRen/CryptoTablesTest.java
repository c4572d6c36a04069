/*
 * Builds the precomputed Ed448 tables in CryptoTables and checks them with BigInteger arithmetic
 * modulo the field prime. value turns an X448Field element into its integer, and onCurve tests the
 * projective curve equation. The test checks that the first step point is the base point and that
 * there are 448 step points and 64 table points. Every point must lie on the curve, and each table
 * point must have Z = 1.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.bouncycastle.math.ec.rfc7748.X448Field;
import org.junit.jupiter.api.Test;

class CryptoTablesTest {
  /**
   * P = 2^448 - 2^224 - 1. D is negative, but the final mod P returns a non-negative value, so
   * signum tests for zero correctly.
   */
  static final BigInteger P = BigInteger.ONE.shiftLeft(448).subtract(BigInteger.ONE.shiftLeft(224)).subtract(BigInteger.ONE);
  static final BigInteger D = BigInteger.valueOf(-39081);

  private static BigInteger value(int[] element) {
    // normalize works in place, so cloning keeps the table's element untouched; normalizing first
    // gives the canonical value below P before encoding.
    int[] copy = element.clone();
    X448Field.normalize(copy);
    byte[] bytes = new byte[56];
    X448Field.encode(copy, bytes, 0);
    // encode writes little-endian bytes. Reversing them into 57 bytes with a leading zero gives
    // BigInteger a big-endian, always positive number, even when the top bit of the last encoded
    // byte is set.
    byte[] big = new byte[57];
    for (int i = 0; i < 56; i++)
      big[56 - i] = bytes[i];
    return new BigInteger(big);
  }

  /** x^2 + y^2 = 1 + d x^2 y^2 in projective form: (X^2 + Y^2) Z^2 = Z^4 + d X^2 Y^2. */
  private static boolean onCurve(TablePoint p) {
    BigInteger x2 = value(p.x).pow(2), y2 = value(p.y).pow(2), z2 = value(p.z).pow(2);
    return x2.add(y2).multiply(z2).subtract(z2.pow(2)).subtract(D.multiply(x2).multiply(y2)).mod(P).signum() == 0;
  }

  @Test
  void tablesStartAtTheEd448BasePointAndStayOnTheCurve() throws Exception {
    CryptoTables.initConstants();
    CryptoTables.initStepPoints();
    CryptoTables.initTablePoints();

    StepPoint base = CryptoTables.stepPoints[0];
    // Multiplying X and Y by Z's inverse mod P gives the affine coordinates that are compared with
    // the base point.
    BigInteger zInverse = value(base.z).modInverse(P);
    assertEquals(new BigInteger("224580040295924300187604334099896036246789641632564134246125461686950415467406032909029192869357953282578032075146446173674602635247710"),
        value(base.x).multiply(zInverse).mod(P));
    assertEquals(new BigInteger("298819210078481492676017930443930673437544040154080242095928241372331506189835876003536878655418784733982303233503462500531545062832660"),
        value(base.y).multiply(zInverse).mod(P));

    assertEquals(448, CryptoTables.stepPoints.length);
    for (StepPoint p : CryptoTables.stepPoints)
      assertTrue(onCurve(p));
    assertEquals(64, CryptoTables.tablePoints.length);
    for (TablePoint p : CryptoTables.tablePoints) {
      assertTrue(onCurve(p));
      assertEquals(BigInteger.ONE, value(p.z));
    }
  }
}
