package PrideRen;

import java.util.List;

/**
 * A column as a JDBC driver describes it, with the flags its metadata row gives.
 */
public class DbColumn extends ColumnMeta {
  /**
   * properties holds name, value pairs one after the other; kind, searchable, sortable and
   * reference are not kept.
   */
  public DbColumn(int ordinal, String catalog, String schema, String table, String columnName, int sqlDataType, int kind,
      int maxLength, int precision, int decimalDigits, boolean isGenerated, boolean searchable, boolean sortable,
      boolean nullable, boolean readOnly, boolean isKey, boolean autoIncrement, String remarks, Object reference,
      List<String> properties) {
    super(catalog, schema, table, columnName, sqlDataType, maxLength, ordinal);
    set("NumericPrecision", String.valueOf(precision));
    set("NumericScale", String.valueOf(decimalDigits));
    set("IsGenerated", String.valueOf(isGenerated));
    set("IsNullable", String.valueOf(nullable));
    set("IsReadOnly", String.valueOf(readOnly));
    set("IsKey", String.valueOf(isKey));
    set("IsAutoIncrement", String.valueOf(autoIncrement));
    set("Description", remarks);
    for (int i = 0; i + 1 < properties.size(); i += 2)
      set(properties.get(i), properties.get(i + 1));
  }
}
