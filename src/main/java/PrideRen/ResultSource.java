package PrideRen;

/**
 * Where the row sets of a connection's last results are kept, by name.
 */
public interface ResultSource {
  RowSet getRowSet(String name) throws Exception;
}
