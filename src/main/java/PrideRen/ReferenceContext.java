package PrideRen;

/**
 * Where a reference is read: the table that unqualified names belong to, if any.
 */
public class ReferenceContext {
  private final QualifiedName table;

  public ReferenceContext(QualifiedName table) {
    this.table = table;
  }

  public QualifiedName getTable() {
    return table;
  }
}
