/*
 * The operations BulkWriteCommand uses to write rows: setup through setColumnIndexes, configure
 * and setConnection; rows through writeRow, writeKeys or writeValues; and the ending calls close
 * and finish.
 */
package PrideRen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Where BulkWriteCommand writes the rows of an INSERT, UPDATE or DELETE.
 */
public interface RowSink {
  void setColumnIndexes(int[] indexes);

  void configure(ColumnInfo options) throws SchemaException;

  void writeRow(ArrayList<String> names, ArrayList<String> values) throws SchemaException;

  void writeKeys(ArrayList<String> keys) throws SchemaException, IOException;

  void writeValues(ArrayList<String> keys, HashMap<String, String> values) throws SchemaException, IOException;

  void close() throws SchemaException;

  void setConnection(JobContext connection);

  void finish() throws SchemaException;
}
