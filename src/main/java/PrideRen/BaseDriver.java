package PrideRen;

import java.sql.DriverManager;
import java.util.HashSet;

public abstract class BaseDriver {
  /**
   * An unknown name does not fail the connection: it is written to the DriverManager log, so a
   * misspelt property can be found there.
   */
  protected void registerKnownKey(HashSet<String> knownKeys, String strippedKey) {
    if (!knownKeys.contains(strippedKey))
      DriverManager.println("Unknown connection property: " + strippedKey);
  }
}
