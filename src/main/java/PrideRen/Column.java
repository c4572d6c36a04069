package PrideRen;

import java.sql.Types;

/**
 * A column that a statement names, with the value it assigns (INSERT and UPDATE).
 */
public class Column {
  private final String name;
  private Expression expression;

  public Column(String name, Expression expression) {
    this.name = name;
    this.expression = expression;
  }

  public String getName() {
    return name;
  }

  public Expression getExpression() {
    return expression;
  }

  public void setExpression(Expression expression) {
    this.expression = expression;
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
