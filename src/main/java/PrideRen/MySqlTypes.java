/*
 * Maps a java.sql.Types code to a MySQL column type name. A size in brackets is added only when it
 * is asked for, the type is a variable-length one and the size is positive.
 */
package PrideRen;

import java.sql.Types;

public class MySqlTypes {
  /**
   * The MySQL type name of a java.sql.Types code, with the size in brackets where asked and the
   * type takes one, such as varchar(255).
   */
  public static String getTypeName(int dataType, int columnSize, boolean withSize) {
    String name;
    boolean sized = false;
    switch (dataType) {
      // Booleans and bits return early as tinyint(1), whose bracket is fixed rather than taken
      // from columnSize.
      case Types.BOOLEAN: case Types.BIT: return withSize ? "tinyint(1)" : "tinyint";
      case Types.TINYINT: name = "tinyint"; break;
      case Types.SMALLINT: name = "smallint"; break;
      case Types.INTEGER: name = "int"; break;
      case Types.BIGINT: name = "bigint"; break;
      case Types.REAL: name = "float"; break;
      case Types.FLOAT: case Types.DOUBLE: name = "double"; break;
      case Types.NUMERIC: case Types.DECIMAL: name = "decimal"; break;
      case Types.DATE: name = "date"; break;
      case Types.TIME: name = "time"; break;
      case Types.TIMESTAMP: name = "datetime"; break;
      case Types.BINARY: case Types.VARBINARY: name = "varbinary"; sized = true; break;
      case Types.LONGVARBINARY: case Types.BLOB: name = "longblob"; break;
      case Types.LONGVARCHAR: case Types.CLOB: name = "longtext"; break;
      // Any code not listed above, CHAR and VARCHAR among them, falls back to varchar.
      default: name = "varchar"; sized = true; break;
    }
    // A zero or negative size leaves the bare name: VARBINARY with size 16 gives varbinary(16),
    // and with size 0 gives varbinary.
    return (withSize && sized && columnSize > 0) ? name + "(" + columnSize + ")" : name;
  }
}
