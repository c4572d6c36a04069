package PrideRen;

// ------------------------------------------------------------------------------------------------

class StringHelper {

  public static String combine(String left, String right) {
    
    // Both arguments are passed through unchanged, in the same order, to FileUtil.combinePath.
    return FileUtil.combinePath(left, right);
  }
  
  // ------------------------------------------------------------------------------------------------
}
// ------------------------------------------------------------------------------------------------
