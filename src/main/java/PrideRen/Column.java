package PrideRen;

import java.sql.Types;

/**
 * A column a statement reads: the name the table gives it and the name the statement shows; or a
 * column that a statement assigns, with its value (INSERT and UPDATE).
 */
public class Column {
  private final String providerName;
  private final String consumerName;
  private Expression expression;

  public Column(String providerName, String consumerName) {
    this.providerName = providerName;
    this.consumerName = consumerName;
  }

  public Column(String name, Expression expression) {
    this(name, name);
    this.expression = expression;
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

  public Expression getExpression() {
    return expression;
  }

  /**
   * A statement's values are text until the table's file holds them.
   */
  public DataType getDataType() {
    return new DataType(Types.VARCHAR);
  }

  public String getTypeName() {
    return "varchar";
  }

  /**
   * The default of a column that a statement names is the text it is given.
   */
  public ColumnDefault getDefaults() {
    return new ColumnDefault();
  }
}
