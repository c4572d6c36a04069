package PrideRen;

/**
 * The rows of one table that a bulk insert collects until a part is full.
 */
public class PartBuffer {
  public BulkWriteCommand.KeyedRows bulkRows = new BulkWriteCommand.KeyedRows();
  public SqlStatement query;
  /**
   * The schema the table is listed in.
   */
  public String schema;
  public int count;
  public int partIndex;
}
