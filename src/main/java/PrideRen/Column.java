package PrideRen;

/**
 * A column a statement reads: the name the table gives it and the name the statement shows.
 */
public class Column {
  private final String providerName;
  private final String consumerName;

  public Column(String providerName, String consumerName) {
    this.providerName = providerName;
    this.consumerName = consumerName;
  }

  public String getName() {
    return consumerName;
  }

  public String getConsumerName() {
    return consumerName;
  }

  public String getProviderName() {
    return providerName;
  }
}
