package PrideRen;

/**
 * The licence stays in force: this build holds no machine key and accepts no runtime key.
 */
public class LicenseChecker {
  public static String checkMachineKey(int productId, Class<?> driverClass, int[] validFeatures) throws Exception {
    validFeatures[0] = 0;
    return null;
  }

  /**
   * Returns 0 only for a valid key, and no key is valid here.
   */
  public static int verifyRuntimeKey(int productId, Class<?> driverClass, String key) {
    return -1;
  }
}
