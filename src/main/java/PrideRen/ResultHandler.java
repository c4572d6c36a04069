package PrideRen;

import java.util.ArrayList;

/**
 * Receives the results that a RestRequest reads from its reply.
 */
public interface ResultHandler {
  void handleResult(ArrayList<ColumnInfo> results) throws SchemaException;
}
