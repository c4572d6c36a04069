package PrideRen;

/**
* Extends RowAccessor to add the ability to write table rows.
*/
public interface RowWriter extends RowAccessor {

    /**
     * Writes a string value at the given index of a column.
     * 
     * @param columnName Name of the table column in which to write.
     * @param stringIndex Index at which to write ('0' for first index, '1' for second index, etc.).
     * @param replacementValue The value to write to the position specified.
     */
    void setIndexedString(String columnName, int stringIndex, String replacementValue);
    
    /**
     * Writes boolean values at the given index of a column.
     * 
     * @param columnName name of the table column in which to write
     * @param stringIndex index at which to write ('0' for first index, '1' for second index, etc.)
     * @param replacementValue the values to write to the position specified.
     */
    void setIndexedBooleans(String columnName, int stringIndex, boolean[] replacementValue);
    
    /**
     * Sets the value of a column to the specified byte array.
     * 
     * @param columnName name of the table column in which to write
     * @param value bytes to write
     * @param isCompressed whether the bytes are compressed
     */
	void setBytes(String columnName, byte[] value, boolean isCompressed);
	
    /**
     * Appends a string value at the given index of a column.
     * 
     * @param columnName name of the table column in which to write
     * @param stringIndex index at which to write ('0' for first index, '1' for second index, etc.)
     * @param replacementValue the value to write to the position specified.
     */
    void appendIndexedString(String columnName, int stringIndex, String replacementValue);

    /**
     * Replaces the string value at the given index of a column.
     * 
     * @param columnName name of the table column in which to write
     * @param stringIndex index at which to write ('0' for first index, '1' for second index, etc.)
     * @param replacementValue the value to write to the position specified.
     */
    void replaceIndexedString(String columnName, int stringIndex, String replacementValue);
    
    /**
    * Removes the entry with the specified key (columnName)
    * 
    * @param columnName the key of the entry to remove.
    */
    void removeEntry(String columnName);
}
