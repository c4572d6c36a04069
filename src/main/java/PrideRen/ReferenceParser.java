/*
 * Parses by consuming tokens from a ReferenceReader. parse handles the optional parenthesized,
 * comma-separated list. parseItem reads one column and an optional "= column". parseColumn turns
 * dotted names into a ColumnReference. accept and name each take one token, and accept consumes
 * only on a match, so the reader's position moves forward piece by piece.
 */
package PrideRen;

/**
 * Reads foreign-key references: "(key = [catalog].[schema].[table].[column], ...)" or a bare
 * qualified column. Each item becomes a comparison (key on the left) or a column.
 */
public class ReferenceParser {
  public static Expression parse(ReferenceReader reader, ReferenceContext context) throws Exception {
    ReferenceReader.Token first = reader.peek();
    // Only a symbol token "(" opens a list; a bracketed name such as [(] is a name token and goes
    // straight to parseItem.
    if (first != null && !first.name && first.value.equals("(")) {
      reader.nextToken();
      ExpressionList list = new ExpressionList(new ItemList<Expression>());
      do {
        list.getItems().add(parseItem(reader, context));
      } while (accept(reader, ","));
      reader.expect(")");
      // A one-item list collapses to that item, so "(a = t.b)" and "a = t.b" give the same
      // ComparisonCriteria.
      return (list.getItems().size() == 1) ? list.getItems().get(0) : list;
    }
    return parseItem(reader, context);
  }

  private static Expression parseItem(ReferenceReader reader, ReferenceContext context) throws Exception {
    ColumnReference column = parseColumn(reader, context);
    if (accept(reader, "="))
      return new ComparisonCriteria(column, ComparisonOperator.EQUAL, parseColumn(reader, context));
    return column;
  }

  /**
   * The last name is the column, the one before it the table, then schema and catalog.
   */
  private static ColumnReference parseColumn(ReferenceReader reader, ReferenceContext context) throws Exception {
    java.util.List<String> parts = new java.util.ArrayList<String>();
    parts.add(name(reader));
    while (accept(reader, "."))
      parts.add(name(reader));
    int n = parts.size();
    // For "s.t.c" parts are [s, t, c] and n is 3: table t, schema s, no catalog. A lone "c" takes
    // the context's table name, or null when there is no context table.
    String table = (n > 1) ? parts.get(n - 2) : (context.getTable() == null ? null : context.getTable().getTable());
    ColumnReference column = new ColumnReference(table, parts.get(n - 1));
    if (n > 1)
      column.setQualifier(new QualifiedName(n > 3 ? parts.get(n - 4) : null, n > 2 ? parts.get(n - 3) : null, table));
    else if (context.getTable() != null)
      column.setQualifier(context.getTable());
    return column;
  }

  private static String name(ReferenceReader reader) throws SchemaException {
    ReferenceReader.Token token = reader.nextToken();
    if (!token.name)
      throw new SchemaException("ParseReference", Messages.get("Reference value is invalid."));
    return token.value;
  }

  private static boolean accept(ReferenceReader reader, String symbol) throws SchemaException {
    ReferenceReader.Token token = reader.peek();
    // peek returns null at the end, so accept returns false there instead of throwing as nextToken
    // would.
    if (token == null || token.name || !token.value.equals(symbol))
      return false;
    reader.nextToken();
    return true;
  }

  public static boolean isParameter(Expression node) {
    return node instanceof ParameterNode;
  }
}
