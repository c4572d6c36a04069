/*
 * Wraps encoded key bytes and a CryptoParams object in a KeySpec; the constructor stores both as
 * given, and this class never reads them back.
 */
package PrideRen;

import java.security.spec.KeySpec;

class EncryptedKeySpec implements KeySpec {

  // -------------------------------------------------------------------------------------------------------

  private CryptoParams params;
  private byte[] keyBytes; 

  // -------------------------------------------------------------------------------------------------------

  public EncryptedKeySpec(byte[] encodedKeyBytes, CryptoParams params) { 

    this.params = params;
    // The caller's array is stored by reference, so later changes to it show through this spec.
    keyBytes = encodedKeyBytes; 
  }

  // -------------------------------------------------------------------------------------------------------
}
// ---------------------------------------------------------------------------------------------------------
