/*
 * Reads an in-memory list of ColumnInfo rows as a forward-only RowSet. The columns come from the
 * ParsedQuery. getColumns describes each query column from the table's metadata when it can. next
 * moves a position through the list, and getValue reads the current row's text by the column's
 * provider name and converts it to the requested SQL type.
 */
package PrideRen;

import java.util.List;

/**
 * Rows held in memory, read through the columns the query resolved.
 */
public class RowCursor implements RowSet {
  private final List rows;
  private final ParsedQuery query;
  private final JobContext context;
  private final BaseCursor owner;
  /**
   * -1 before the first next; rows.size() once past the end or after close.
   */
  private int position = -1;
  private int affectedRows;

  public RowCursor(List rows, ParsedQuery query, JobContext context, BaseCursor owner) {
    this.rows = rows;
    this.query = query;
    this.context = context;
    this.owner = owner;
  }

  public void setAffectedRows(int affectedRows) {
    this.affectedRows = affectedRows;
  }

  public int getAffectedRows() {
    return affectedRows;
  }

  /**
   * A result column takes the type of the table column it reads, or VARCHAR where the table does
   * not describe it.
   */
  public ColumnMeta[] getColumns() throws Exception {
    List<Column> columns = query.getColumns();
    TableMeta table = query.getTableInfo() == null ? null : query.getTableInfo().getTable();
    ColumnMeta[] result = new ColumnMeta[columns.size()];
    for (int i = 0; i < result.length; i++) {
      // Looked up by provider name. A column the table lacks, or any column when there is no table
      // info, becomes VARCHAR of length 255.
      int index = (table == null) ? -1 : table.indexOf(columns.get(i).getProviderName(), null);
      ColumnMeta source = (index < 0) ? null : table.getColumn(index);
      result[i] = new ColumnMeta(null, null, null, columns.get(i).getConsumerName(),
          source == null ? java.sql.Types.VARCHAR : source.getDataType(), source == null ? 255 : source.getLength(), i);
    }
    return result;
  }

  /**
   * With two rows, calls return true at 0, true at 1, then false at 2. Later calls stay at 2 and
   * keep returning false.
   */
  public boolean next() {
    if (position < rows.size())
      position++;
    return position < rows.size();
  }

  public Object getValue(int ordinal, int sqlType) throws Exception {
    ColumnInfo row = (ColumnInfo) rows.get(position);
    // The ordinal picks the query column, and the row is read by that column's provider name. A
    // missing value gives null whatever the type.
    String text = row.get(query.getColumns().get(ordinal).getProviderName());
    if (text == null)
      return null;
    // The numeric cases parse the text and throw NumberFormatException on text that is not a
    // number. Types not listed come back as the raw text.
    switch (sqlType) {
      case java.sql.Types.BOOLEAN:
      case java.sql.Types.BIT:
        return Boolean.valueOf(FileUtil.toBoolean(text, false));
      case java.sql.Types.SMALLINT:
        return Short.valueOf(text);
      case java.sql.Types.INTEGER:
        return Integer.valueOf(text);
      case java.sql.Types.BIGINT:
        return Long.valueOf(text);
      default:
        return text;
    }
  }

  /**
   * Only moves the position to the end so that next returns false; the list is left as it is.
   */
  public void close() {
    position = rows.size();
  }
}
