package PrideRen;

import java.sql.PreparedStatement;

/**
 * Writes rows into a table with one prepared statement, bound again for each row.
 */
public interface BulkWriter {
  PreparedStatement prepareUpsert(QualifiedName tableName, DbColumn[] contentColumns) throws Exception;

  void bindValues(PreparedStatement statement, DbColumn[] columns, Object[] values) throws Exception;
}
