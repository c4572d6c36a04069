/*
 * Lists SQL clause kinds, from None through Full, as plain enum constants with no fields or
 * behavior.
 */
package PrideRen;

// ---------------------------------------------------------------------------------------------------------

public enum SqlClause {

  None,
  Where, 
  Join, 
  Grouping, 
  Having, 
  OrderBy, 
  Limit, 
  Offset, 
  SubSelect, 
  Union, 
  SelectListItem,
  Full;
}

// ---------------------------------------------------------------------------------------------------------
