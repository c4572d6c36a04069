package PrideRen;

/**
 * Where the row sets of a connection's last results are kept, by name.
 */
public interface ErrorConverterSource {
  RowSet getRowSet(String name) throws Exception;
}
