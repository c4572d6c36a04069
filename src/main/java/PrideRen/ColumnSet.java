package PrideRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The columns a statement reads, resolved against the tables it names.
 */
public class ColumnSet {
  protected final JobContext context;
  protected final List<Column> columns = new ArrayList<Column>();

  public ColumnSet(JobContext context) {
    this.context = context;
  }

  /**
   * Resolves the select list: '*' gives every column of the table, a named column its table
   * column under the select alias. Tables are looked up by lower-cased name or alias.
   */
  public void resolve(SqlStatement statement, Hashtable localAliases) throws SchemaException {
    columns.clear();
    SelectStatement select = statement.getSelect();
    FromItem from = select.getFromItem();
    String key = (from == null) ? null : (from.getAlias() != null ? from.getAlias() : from.getTableName());
    TableMeta table = (key == null) ? null : (TableMeta) localAliases.get(key.toLowerCase());
    for (SelectItem item : select.getSelectItems()) {
      if (item instanceof ColumnSelectItem && "*".equals(((ColumnSelectItem) item).getColumn().getName())) {
        if (table != null)
          for (ColumnMeta meta : table.getColumns())
            columns.add(new Column(meta.getColumnName(), meta.getColumnName()));
      } else if (item instanceof ColumnSelectItem) {
        String name = ((ColumnSelectItem) item).getColumn().getName();
        if (table != null && table.indexOf(name, null) < 0)
          throw new SchemaException("", Messages.format("The column [{0}] does not exist.", new Object[]{name}));
        String provider = (table == null) ? name : table.getColumnName(table.indexOf(name, null));
        columns.add(new Column(provider, item.getName() != null ? item.getName() : provider));
      } else {
        throw new SchemaException("", Messages.format("Only columns can be selected from [{0}].", new Object[]{key}));
      }
    }
  }

  public List<Column> getColumns() {
    return columns;
  }
}
