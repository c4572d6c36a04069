/*
 * Reads a stored-procedure parameter's attributes by key from the inherited ColumnInfo map.
 * Numbers and flags are converted through FileUtil, each with a fallback value.
 */
package PrideRen;

/**
 * A parameter of a stored procedure.
 */
public class ProcedureColumnItem extends ColumnInfo {
  public String getCatalog() {
    return get("CatalogName");
  }

  public String getSchema() {
    return get("SchemaName");
  }

  public String getProcedureName() {
    return get("ProcedureName");
  }

  public String getColumnName() {
    return get("ColumnName");
  }

  public int getDirection() {
    // Direction, data type, precision, length, scale and ordinal all pass 0 to FileUtil.toInt as
    // their fallback.
    return FileUtil.toInt(get("Direction"), 0);
  }

  public int getDataType() {
    return FileUtil.toInt(get("DataType"), 0);
  }

  public String getDataTypeName() {
    return get("DataTypeName");
  }

  public int getPrecision() {
    return FileUtil.toInt(get("NumericPrecision"), 0);
  }

  public int getLength() {
    return FileUtil.toInt(get("Length"), 0);
  }

  public int getScale() {
    return FileUtil.toInt(get("NumericScale"), 0);
  }

  public boolean isNullable() {
    // IsNullable falls back to true and IsRequired to false, through FileUtil.toBoolean's default
    // argument.
    return FileUtil.toBoolean(get("IsNullable"), true);
  }

  public boolean isRequired() {
    return FileUtil.toBoolean(get("IsRequired"), false);
  }

  public String getDescription() {
    return get("Description");
  }

  public int getOrdinal() {
    return FileUtil.toInt(get("Ordinal"), 0);
  }
}
