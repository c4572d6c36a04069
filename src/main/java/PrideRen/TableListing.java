/*
 * A Listing of TableItem rows, built from the given list.
 */
package PrideRen;

import java.util.List;

public class TableListing extends Listing<TableItem> {
  public TableListing(List<TableItem> items) {
    super(items);
  }
}
