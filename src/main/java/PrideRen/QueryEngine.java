/*
 * Runs a SELECT over one CSV table in memory. run checks capabilities, rewrites negations and
 * loads the table unless rows were supplied. It then filters with WHERE and either folds all kept
 * rows into one aggregate row, or sorts, applies OFFSET, LIMIT and MaxRows and projects each row.
 * project computes values and, on its first call, defines the result columns. evaluate and test
 * recurse through the expression tree, reading columns by index and parameters from the request.
 * compareSettings is set only for pre-read tables and asks for case-insensitive matching.
 */
package PrideRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Runs a SELECT over one CSV table: checks what the statement uses, filters, counts, orders,
 * limits and picks the columns.
 */
public class QueryEngine {
  private final JobContext context;
  private final QueryRequest request;
  private final boolean rowNumbers;
  private CsvTable table;
  private Hashtable<String, Object> compareSettings;

  private QueryEngine(JobContext context, QueryRequest request, boolean rowNumbers) {
    this.context = context;
    this.request = request;
    this.rowNumbers = rowNumbers;
  }

  public static CsvTable select(JobContext context, QueryRequest request) throws SchemaException {
    return select(context, request, context.getBoolean("UseRowNumbers", false));
  }

  /**
   * With row numbers the table has its RowNumber column whatever the connection says.
   */
  public static CsvTable select(JobContext context, QueryRequest request, boolean rowNumbers) throws SchemaException {
    return new QueryEngine(context, request, rowNumbers).run();
  }

  /**
   * Runs the SELECT over rows already read, such as a system table's.
   */
  public static CsvTable select(JobContext context, QueryRequest request, CsvTable table) throws SchemaException {
    QueryEngine engine = new QueryEngine(context, request, false);
    // Setting table before run makes run skip reading the CSV file.
    engine.table = table;
    // Names in the system tables are matched as the connection matches table names, in any case.
    engine.compareSettings = new Hashtable<String, Object>();
    engine.compareSettings.put(TextUtil.IGNORE_CASE, true);
    return engine.run();
  }

  /**
   * Refuses a statement that uses what the driver does not run, naming each such fragment. A WHERE
   * clause counts as supported: the engine evaluates all of it.
   */
  public static void checkCapabilities(JobContext context, QueryRequest request) throws SchemaException {
    CapabilityResult result;
    try {
      SqlCapabilityChecker checker = new SqlCapabilityChecker();
      checker.setContext(context);
      result = checker.evaluate(request);
    } catch (Exception ex) {
      throw new SchemaException("", FileUtil.getErrorMessage(ex));
    }
    if (result.getLevel() == SupportLevel.Complete)
      return;
    List<String> fragments = new ArrayList<String>();
    for (Map.Entry<SqlClause, List<Object>> e : result.getUnsupportedByClause().entrySet()) {
      // WHERE fragments are dropped because test evaluates every condition itself.
      if (e.getKey() == SqlClause.Where)
        continue;
      // A clause flagged with no fragments of its own is reported by its clause name.
      if (e.getValue().isEmpty())
        fragments.add(e.getKey().name());
      for (Object fragment : e.getValue())
        fragments.add(String.valueOf(fragment));
    }
    // A level of None with nothing else to name reports the whole SQL text, so the error always
    // lists something.
    if (result.getLevel() == SupportLevel.None && fragments.isEmpty())
      fragments.add(request.getStatement().getSql());
    // A result whose only unsupported parts are in WHERE passes without an error.
    if (!fragments.isEmpty())
      throw new SchemaException("", "The statement uses what this driver does not support: " + String.join("; ", fragments));
  }

  private CsvTable run() throws SchemaException {
    checkCapabilities(context, request);
    SelectStatement select = request.getStatement().getSelect();
    try {
      // The rewriter works on the SELECT object that is read below, so the filtering that follows
      // sees its changes.
      new CriteriaNegationRewriter().apply(select);
    } catch (Exception ex) {
      throw new SchemaException("", FileUtil.getErrorMessage(ex));
    }
    if (table == null)
      table = CsvTable.read(context, select.getTableName(), !"None".equalsIgnoreCase(context.getProperty("TypeDetectionScheme")), rowNumbers);
    List<Object[]> rows = new ArrayList<Object[]>();
    for (Object[] row : table.getRows())
      if (select.getWhere() == null || test(select.getWhere(), row))
        rows.add(row);
    CsvTable result = new CsvTable(table.getName());
    // A single aggregate item anywhere in the list turns the result into one row, and ORDER BY,
    // OFFSET and LIMIT are then not applied.
    boolean aggregate = false;
    for (SelectItem item : select.getSelectItems())
      aggregate |= isAggregate(item);
    if (aggregate) {
      // With rows set and row null, plain columns and scalar functions in the aggregate row come
      // out null.
      result.addRow(project(select, result, rows, null));
      return result;
    }
    if (select.getOrderBy() != null)
      sort(rows, select.getOrderBy());
    // A negative offset, or one that is not a number (toInt's -1), becomes 0.
    int offset = (select.getOffset() == null) ? 0 : Math.max(0, toInt(select.getOffset()));
    int limit = (select.getLimit() == null) ? -1 : toInt(select.getLimit());
    int maxRows = FileUtil.toInt(context.getProperty("MaxRows"), -1);
    // MaxRows caps the limit: LIMIT 50 with MaxRows 20 takes 20 rows, no LIMIT (-1) takes MaxRows
    // alone, and a MaxRows of 0 or less adds no cap.
    if (maxRows > 0 && (limit < 0 || maxRows < limit))
      limit = maxRows;
    // With 10 kept rows, OFFSET 3 and LIMIT 4, i runs from 3 to 6, giving the fourth to seventh
    // rows.
    for (int i = offset; i < rows.size() && (limit < 0 || i < offset + limit); i++) {
      Object[] row = project(select, result, null, rows.get(i));
      result.addRow(row);
    }
    // When no row was projected, project runs once with no row only to define the columns, and its
    // values are discarded.
    if (result.getColumnCount() == 0)
      project(select, result, null, null);
    return result;
  }

  private boolean isAggregate(SelectItem item) {
    if (!(item instanceof FunctionCall))
      return false;
    FunctionDefinition function = context.getFunctionRegistry(null).findFunction(item.getName(), FunctionRegistry.ANY);
    return function != null && function.isAggregate();
  }

  /**
   * The values of the select list for one row, or with rows set for the aggregate of those rows.
   * The first call also names the result's columns.
   */
  private Object[] project(SelectStatement select, CsvTable result, List<Object[]> rows, Object[] row) throws SchemaException {
    boolean describe = result.getColumnCount() == 0;
    List<Object> values = new ArrayList<Object>();
    for (SelectItem item : select.getSelectItems()) {
      // A * item expands to every table column in table order, copying each column's name, type
      // and size.
      if (item instanceof ColumnSelectItem && "*".equals(((ColumnSelectItem) item).getColumn().getName())) {
        for (int i = 0; i < table.getColumnCount(); i++) {
          if (describe)
            result.addColumn(table.getColumnName(i), table.getColumnType(i), table.getColumnSize(i));
          values.add((row == null) ? null : row[i]);
        }
      } else if (item instanceof ColumnSelectItem) {
        int i = columnIndex(((ColumnSelectItem) item).getColumn());
        if (describe)
          result.addColumn(item.getName(), table.getColumnType(i), table.getColumnSize(i));
        values.add((row == null) ? null : row[i]);
      } else if (isAggregate(item)) {
        FunctionCall call = (FunctionCall) item;
        // Every aggregate item is typed INTEGER of size 10 and its value comes from count,
        // whatever the function's name.
        if (describe)
          result.addColumn(nameOf(call), Types.INTEGER, 10);
        values.add(count(call, rows));
      } else {
        FunctionCall call = (FunctionCall) item;
        if (describe)
          result.addColumn(nameOf(call), Types.VARCHAR, 2000);
        values.add((row == null) ? null : evaluate(call, row));
      }
    }
    return values.toArray();
  }

  private static String nameOf(FunctionCall call) {
    // Without an alias the column takes the function name in upper case, so count(*) gives COUNT.
    return (call.getAlias() == null) ? call.getName().toUpperCase() : call.getAlias();
  }

  private int count(FunctionCall call, List<Object[]> rows) throws SchemaException {
    if (call.getArguments().size() != 1)
      throw new SchemaException("", "COUNT takes one argument.");
    Expression argument = call.getArguments().get(0);
    // COUNT(*) counts every kept row, while COUNT(expr) counts rows where expr is not null: three
    // rows with one null give 2.
    if (argument instanceof ColumnReference && "*".equals(((ColumnReference) argument).getName()))
      return rows.size();
    int n = 0;
    for (Object[] row : rows)
      if (evaluate(argument, row) != null)
        n++;
    return n;
  }

  private int columnIndex(ColumnReference column) throws SchemaException {
    int i = table.indexOf(column.getName());
    if (i < 0)
      throw new SchemaException("", "The column [" + column.getName() + "] does not exist in the table [" + table.getName() + "].");
    return i;
  }

  private int toInt(Expression e) throws SchemaException {
    // OFFSET and LIMIT are evaluated with no row, so they must not refer to columns.
    Object value = evaluate(e, null);
    return FileUtil.toInt((value == null) ? null : value.toString(), -1);
  }

  private Object evaluate(Expression e, Object[] row) throws SchemaException {
    if (e instanceof LiteralExpression)
      return e.getValue().getObject();
    if (e instanceof ColumnReference)
      return row[columnIndex((ColumnReference) e)];
    if (e instanceof ParameterNode) {
      int index = ((ParameterNode) e).getIndex();
      // Parameter indexes count from 1, so ?3 with only two values bound is an error.
      if (index > request.size())
        throw new SchemaException("", "No value was given for parameter " + index + ".");
      return request.get(index - 1).getValue();
    }
    if (e instanceof FunctionCall) {
      FunctionCall call = (FunctionCall) e;
      FunctionDefinition function = context.getFunctionRegistry(null).findFunction(call.getName(), FunctionRegistry.SCALAR);
      if (function == null)
        throw new SchemaException("", "Unknown function: " + call.getName() + ".");
      // Arguments are evaluated first and handed over as strings, with null staying null,
      // alongside the argument expressions.
      String[] values = new String[call.getArguments().size()];
      for (int i = 0; i < values.length; i++) {
        Object value = evaluate(call.getArguments().get(i), row);
        values[i] = (value == null) ? null : value.toString();
      }
      return function.evaluate(call.getArguments(), values);
    }
    if (e instanceof Criteria)
      return test(e, row);
    throw new SchemaException("", "The expression [" + e + "] is not supported.");
  }

  private String text(Expression e, Object[] row) throws SchemaException {
    Object value = evaluate(e, row);
    return (value == null) ? null : value.toString();
  }

  private boolean test(Expression e, Object[] row) throws SchemaException {
    if (e instanceof CompoundCriteria) {
      CompoundCriteria c = (CompoundCriteria) e;
      if (c.getOperator() == LogicalOperator.And)
        return test(c.getLeft(), row) && test(c.getRight(), row);
      return test(c.getLeft(), row) || test(c.getRight(), row);
    }
    if (e instanceof NotCriteria)
      return !test(((NotCriteria) e).getOperand(), row);
    // Any other expression is true only when its text reads as a true Boolean, with false as the
    // fallback.
    if (!(e instanceof ComparisonCriteria))
      return FileUtil.toBoolean(text(e, row), false);
    ComparisonCriteria c = (ComparisonCriteria) e;
    String left = text(c.getLeft(), row);
    switch (c.getOperator()) {
      case IS:
        // IS and IS_NOT test only the left value for null; the right side is not evaluated.
        return left == null;
      case IS_NOT:
        return left != null;
      case FALSE:
        return false;
      case IN:
        // IN matches when any list item equals the left value under ComparisonFilter's equals
        // rule; a null on either side never matches.
        for (Expression item : ((ExpressionList) c.getRight()).getItems()) {
          String value = text(item, row);
          if (left != null && value != null && new ComparisonFilter(0, ComparisonFilter.OP_EQUALS, value).matches(left, compareSettings))
            return true;
        }
        return false;
      case CUSTOM:
        throw new SchemaException("", "The condition [" + c + "] is not supported.");
      default:
        String right = text(c.getRight(), row);
        // A comparison with a null on either side is false, so a column compared with NULL selects
        // nothing.
        if (left == null || right == null)
          return false;
        String operator = (c.getOperator() == ComparisonOperator.LIKE) ? ComparisonFilter.OP_LIKE : c.getOperator().getSymbol();
        return new ComparisonFilter(0, operator, right).matches(left, compareSettings);
    }
  }

  private void sort(List<Object[]> rows, ItemList<OrderItem> orderBy) throws SchemaException {
    // Sort keys are computed once per row before sorting, keyed by the row array itself, so the
    // comparator only looks them up.
    Hashtable<Object[], String[]> keys = new Hashtable<Object[], String[]>();
    for (Object[] row : rows) {
      String[] key = new String[orderBy.size()];
      for (int i = 0; i < key.length; i++)
        key[i] = text(orderBy.get(i).getExpression(), row);
      keys.put(row, key);
    }
    // The comparator cannot throw a checked exception, so a failure is stored here, comparison
    // moves on to the next key, and the failure is rethrown after sorting.
    SchemaException[] failure = new SchemaException[1];
    rows.sort((a, b) -> {
      for (int i = 0; i < orderBy.size(); i++) {
        try {
          // Keys compare in ORDER BY order and the first non-zero result decides, negated for
          // DESC; with ORDER BY a DESC, b, rows with equal a are ordered by b ascending.
          int cmp = TextUtil.compare(keys.get(a)[i], keys.get(b)[i], compareSettings);
          if (cmp != 0)
            return orderBy.get(i).isDescending() ? -cmp : cmp;
        } catch (SchemaException ex) {
          failure[0] = ex;
        }
      }
      return 0;
    });
    if (failure[0] != null)
      throw failure[0];
  }
}
