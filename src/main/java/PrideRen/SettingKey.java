/*
 * Keys under which Settings stores the driver's process-wide values, read back as text, booleans
 * or comma-separated lists.
 */
package PrideRen;

public enum SettingKey {
  SQLCapabilityCriteria,
  SupportsMultipleCatalogs,
  SupportsMultipleSchemas,
  SortTables,
  IdentifierOpenQuote,
  IdentifierCloseQuote,
  ReplicationSkipTables,
  ReplicationTimeCheckColumns,
  IdentifierPattern,
  DDLCapabilities,
  DMLCapabilities,
  SupportTransaction,
  Dialect,
  KeyProperties,
  IsBulkModeSupport,
  StringFunctions,
  NumericFunctions,
  TimeDateFunctions,
  CustomizedSysTables,
  CustomizedSysViews,
  CustomizedSysTableColumns,
  CustomizedSysViewColumns,
  UseVectorItemsInBatch
}
