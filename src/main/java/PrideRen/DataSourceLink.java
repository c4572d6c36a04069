package PrideRen;

/**
 * A link that reaches the data source itself, so the driver runs the SQL it is given.
 */
public class DataSourceLink extends ConnectionLink {
  public DataSourceLink(ConnectionLink next) {
    super(next);
  }
}
