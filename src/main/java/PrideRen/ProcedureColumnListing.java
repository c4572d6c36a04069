/*
 * A Listing of ProcedureColumnItem entries built from a given list.
 */
package PrideRen;

import java.util.List;

public class ProcedureColumnListing extends Listing<ProcedureColumnItem> {
  public ProcedureColumnListing(List<ProcedureColumnItem> items) {
    super(items);
  }
}
