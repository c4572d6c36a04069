package PrideRen;

/**
 * What a driver reports it supports, as lists of names.
 */
public class DriverCapabilities {
  public String[] ddlCapabilities = new String[0];
  public String[] dmlCapabilities = new String[0];
  public String[] sqlCapabilities = new String[0];
  public boolean supportsTransactions;
}
