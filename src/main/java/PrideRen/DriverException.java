/*
 * A SQLException that carries only a message, with no SQL state and vendor code 0.
 */
package PrideRen;

import java.sql.SQLException;

public class DriverException extends SQLException {
  public DriverException(String message) {
    super(message);
  }
}
