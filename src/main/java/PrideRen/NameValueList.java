/*
 * Keyed list of ColumnInfo rows read as name/value pairs: getters fetch a row by position or key
 * and return its NAME or VALUE field. Rows are keyed and ordered by their ColumnName field.
 */
package PrideRen;

public class NameValueList extends KeyedList<ColumnInfo> {

    public NameValueList( ColumnInfo[] infos ) {
        super(infos);
    }

    public String getNameAt( int idx ) throws SchemaException {
        return itemAt(idx).getValue("NAME");
    }

    public String getNameByKey( String key ) throws SchemaException {
        return itemByKey(key).getValue("NAME");
    }

    public String getValueAt( int idx ) throws SchemaException {
        return itemAt(idx).getValue("VALUE");
    }

    public String getValueByKey( String key ) throws SchemaException {
        return itemByKey(key).getValue("VALUE");
    }

    @Override
    public int compare( ColumnInfo columnInfo, ColumnInfo other ) {
        int nResult = 0;
        // A null on either side, or a SchemaException while reading ColumnName, leaves the result
        // at 0, so such rows sort as ties.
        if(columnInfo != null && other != null) {
            String[] sortCols = { "ColumnName" };
            try {
                for(int i = 0; i < sortCols.length; i++) {
                    // String.compareTo is case-sensitive, so a ColumnName of "B" sorts before "a".
                    nResult = columnInfo.getValue(sortCols[i]).compareTo(other.getValue(sortCols[i]));
                    if(nResult != 0) {
                        return nResult;
                    }
                }
            } catch(SchemaException ex) {
            }
        }
        return nResult;
    }

    @Override
    protected String keyOf( ColumnInfo columnInfo ) {
        try {
            return columnInfo.getValue("ColumnName");
        } catch(SchemaException ex) {
            // A row whose ColumnName can't be read gets the empty key.
            return "";
        }
    }

}
