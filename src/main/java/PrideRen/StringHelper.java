package PrideRen;

// ------------------------------------------------------------------------------------------------

class StringHelper {

  public static String combine(String left, String right) {
    
    // Both arguments are passed through unchanged, in the same order, to StringTools.combine.
    return StringTools.combine(left, right);
  }
  
  // ------------------------------------------------------------------------------------------------
}
// ------------------------------------------------------------------------------------------------
