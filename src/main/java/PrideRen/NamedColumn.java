package PrideRen;

/**
 * A column with the value that a generated statement assigns to it.
 */
public class NamedColumn extends Column {
  public NamedColumn(String name, ValueHolder value) {
    super(name, new LiteralExpression((Value) value.getValue().value));
  }
}
