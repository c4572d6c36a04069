/*
 * Builds a row set that lists column metadata for the job context's target table. openCursor turns
 * the table's catalog, schema and name into a bracketed name and issues a probe SELECT * to get
 * the table's metadata. From that it builds an explicit select list of the selectable columns,
 * installs the table info into the cursor's metadata schema, and then turns each of the table's
 * own ColumnInfo entries into a row laid out in that schema's column order. The rows go into a
 * RowCursor; any failure building it is logged and yields null.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// ---------------------------------------------------------------------------------------------------------

class SchemaColumnCursor extends BaseCursor {

  // -------------------------------------------------------------------------------------------------------

  public SchemaColumnCursor(JobContext context) {

    // The context supplies the target table, its metadata lookup and error logging for openCursor.
    this.context = context;
  }

  // -------------------------------------------------------------------------------------------------------

  @Override
  protected RowSet emptyCursor() throws Exception {

    // Returns null rather than an empty row set.
    return null;
  }

  // -------------------------------------------------------------------------------------------------------

  @Override
  public RowSet openCursor(QueryRequest request) throws Exception {

    List<ColumnInfo> schemaData;

    TableRef table = context.getTargetTable();
    
    // With no target table there is nothing to describe, so the result is null rather than an
    // empty cursor.
    if (table == null) return null;
    
    schemaData = new ArrayList<ColumnInfo>();

    String tableName = ""; 

    // The catalog prefix is added only when the setting allows multiple catalogs and the table has
    // a non-empty catalog.
    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleCatalogs, false) 
        && !FileUtil.isNullOrEmpty(table.getLocation().getCatalog())) {
      tableName = "[" + table.getLocation().getCatalog() + "]"; 
    }

    if (Settings.instance.getBoolean(SettingKey.SupportsMultipleSchemas, false) 
        && !FileUtil.isNullOrEmpty(table.getLocation().getSchema())) {

      if (tableName.length() > 0) {
        tableName += ".";
      }

      // With both prefixes, catalog "c", schema "s" and table "t" give "[c]." then "[c].[s]." and
      // finally "[c].[s].[t]".
      tableName += "[" + table.getLocation().getSchema() + "]" + ".";
    }

    tableName += "[" + table.getName() + "]";

    // TABLE_NAME is empty, ignore it.
    if (!FileUtil.isNullOrEmpty(table.getName())) {

      // If it gets here go get column information of the dummy select
      // for the table.

      SqlStatement stmt = SqlStatement.parse("SELECT * FROM " + tableName + "");

      TableMeta targetTable = context.getTableMetadata(stmt.getQuery()).get(table.getName().toLowerCase());
      StringBuilder sb = new StringBuilder();
      // Only selectable columns go into the list; selectable columns a and b give "[a], [b]".
      for (int i=0; i<targetTable.size(); i++) {
        if (targetTable.isSelectable(i)) {
          if (sb.length() > 0)
            sb.append(", ");
          sb.append("[").append(targetTable.getColumnName(i)).append("]");
        }
      }

      setQuery(SqlStatement.parse("SELECT " + sb + " FROM " + tableName + " "));

      // Transform resultset to table info that can be
      // further used to get the column meta info.
      Hashtable<String, TableMeta> tables = new Hashtable();
      tables.put(table.getName().toLowerCase(), targetTable);

      TableInfo metaInfo = new TableInfo(context, null, 
                                         null, null, 
                                         table.getName(), 
                                         tables);

      // The schema's columns must be set up here, because the loops below read them for the
      // ordinal map and the row layout.
      metadata.getSchema().setTableInfo(metaInfo);

      List<ColumnInfo> fromSchema = table.getColumns();
      // Maps each lowercased schema column name to its zero-based position, and one map instance
      // is shared by every row built below.
      HashMap<String, Integer> ordinalMapping = new HashMap<String, Integer>();
      int index = 0;

      // Rows are built only when the table has its own column list and the schema has columns;
      // otherwise schemaData stays empty.
      if (fromSchema != null && metadata.getSchema().getColumns().size() > 0) {

        for (Column col : metadata.getSchema().getColumns()) {
          ordinalMapping.put(col.getName().toLowerCase(), index++);
        }

        for (ColumnInfo col : fromSchema) {

          Vector colInfo = new Vector();
          // Combine the column info with the column info that
          // was extracted from the column table.
          ColumnInfo combinedColumnInfo = ColumnInfoFactory.create();
          combinedColumnInfo.setOrdinalAccess(true);

          // Values are gathered in schema column order, so value i lines up with ordinal i in the
          // shared map.
          for (Column schemaColumn : metadata.getSchema().getColumns()) {
            colInfo.add(col.get(schemaColumn.getName()));
          }

          combinedColumnInfo.setValues(colInfo);
          combinedColumnInfo.setOrdinals(ordinalMapping);

          schemaData.add(combinedColumnInfo);
        }
      }
    }

    try {

      // This runs even when the table name is empty, giving a cursor over an empty list.
      return new RowCursor(schemaData, 
                           metadata.getSchema(), 
                           context, this); 
    }
    catch (Exception ex) {
      // The failure is logged with code 0 and the method falls through to return null.
      context.logError(FileUtil.getErrorMessage(ex), 0);

    }

    return null;
  }

  // -------------------------------------------------------------------------------------------------------
}
// ---------------------------------------------------------------------------------------------------------
