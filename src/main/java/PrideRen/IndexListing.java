/*
 * A Listing of IndexItem entries, built over the list it is given.
 */
package PrideRen;

import java.util.List;

public class IndexListing extends Listing<IndexItem> {
  public IndexListing(List<IndexItem> items) {
    super(items);
  }
}
