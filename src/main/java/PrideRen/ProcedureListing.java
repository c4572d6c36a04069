/*
 * A Listing of ProcedureItem entries built from a given list.
 */
package PrideRen;

import java.util.List;

public class ProcedureListing extends Listing<ProcedureItem> {
  public ProcedureListing(List<ProcedureItem> items) {
    super(items);
  }
}
