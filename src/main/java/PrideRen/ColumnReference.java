/*
 * An expression naming a column, optionally by table, with a qualifier that is set separately.
 */
package PrideRen;

public class ColumnReference extends Expression {
  private final String table;
  private final String name;

  public ColumnReference(String table, String name) {
    this.table = table;
    this.name = name;
  }

  public String getTable() {
    return table;
  }

  public String getName() {
    return name;
  }

  /**
   * A null table prints the bare name, so "id" stays "id"; with table "t" it becomes "t.id".
   */
  @Override
  public String toString() {
    return (table == null) ? name : table + "." + name;
  }

  /**
   * Null until setQualifier is called. toString ignores it.
   */
  private QualifiedName qualifier;

  /**
   * The catalog, schema and table a referenced column is named with, or null.
   */
  public QualifiedName getQualifier() {
    return qualifier;
  }

  public void setQualifier(QualifiedName qualifier) {
    this.qualifier = qualifier;
  }
}
