package PrideRen;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * Writes rows through a writer's statement, batchSize rows a batch. The behaviour is the one the
 * provider picked from its write mode; every behaviour writes by the writer's statement here.
 */
public class BatchWriter implements BulkWriter {
  private final BulkWriter writer;
  private final int batchSize;

  public BatchWriter(BulkWriter writer, int batchSize, int behaviour) {
    this.writer = writer;
    this.batchSize = batchSize;
  }

  public PreparedStatement prepareUpsert(QualifiedName tableName, DbColumn[] contentColumns) throws Exception {
    return writer.prepareUpsert(tableName, contentColumns);
  }

  public void bindValues(PreparedStatement statement, DbColumn[] columns, Object[] values) throws Exception {
    writer.bindValues(statement, columns, values);
  }

  /**
   * Each value is first converted as the provider binds it. Returns the count of rows written.
   */
  public int write(JdbcProvider provider, QualifiedName table, DbColumn[] columns, List<Object[]> rows) throws Exception {
    PreparedStatement statement = prepareUpsert(table, columns);
    int count = 0;
    for (Object[] row : rows) {
      Object[] values = new Object[columns.length];
      for (int i = 0; i < values.length; i++)
        values[i] = provider.convertValue(row[i], columns[i].getDataType(), columns[i].getLength());
      bindValues(statement, columns, values);
      if (batchSize == 1) {
        count += statement.executeUpdate();
        continue;
      }
      statement.addBatch();
      if (++count % batchSize == 0)
        statement.executeBatch();
    }
    if (batchSize > 1 && count % batchSize != 0)
      statement.executeBatch();
    statement.close();
    return count;
  }
}
