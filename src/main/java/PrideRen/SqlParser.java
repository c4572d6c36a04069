/*
 * Turns one SQL string into a SqlStatement in a single recursive-descent pass. The constructor
 * splits the whole text into tokens and their start offsets first, so an unterminated string or
 * name or a stray character fails before any parsing. parseStatement then picks a branch by the
 * first word, and every parse method consumes tokens by moving the shared cursor pos forward.
 * Expressions nest OR over AND over NOT over one comparison whose sides are primaries. Since pos
 * is never reset, a parser serves one call of parseStatement, and the count of '?' it saw goes
 * into the result.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the SQL that the driver runs into a SqlStatement.
 */
class SqlParser {
  private final String sql;
  private final List<String> tokens = new ArrayList<String>();
  /**
   * Runs parallel to tokens: the offset in sql where the token at the same index starts, which
   * textFrom uses to cut out statement text.
   */
  private final List<Integer> starts = new ArrayList<Integer>();
  private int pos = 0;
  /**
   * Counts '?' seen so far; parsePrimary numbers each parameter from 1 with it.
   */
  private int parameterCount = 0;

  SqlParser(String sql) throws SchemaException {
    this.sql = sql;
    tokenize();
  }

  SqlStatement parseStatement() throws SchemaException {
    ParsedQuery query;
    // SELECT and '(' are left for parseQuery to consume; every other leading word is consumed
    // here. With no tokens at all nothing matches, and error reports an unexpected end.
    if (isWord("SELECT") || peek("("))
      query = parseQuery();
    else if (acceptWord("INSERT"))
      query = parseInsert(new InsertQuery());
    else if (acceptWord("UPSERT"))
      query = parseInsert(new UpsertQuery());
    else if (acceptWord("UPDATE"))
      query = parseUpdate();
    else if (acceptWord("DELETE"))
      query = parseDelete();
    else if (acceptWord("CREATE"))
      query = parseCreateTable();
    else if (acceptWord("DROP"))
      query = parseDropTable();
    else
      throw error();
    // One trailing semicolon is allowed; any token left after it, such as a second statement, is a
    // syntax error.
    accept(";");
    if (pos < tokens.size())
      throw error();
    return new SqlStatement(sql, query, parameterCount);
  }

  private SelectStatement parseQuery() throws SchemaException {
    int start = pos;
    SelectStatement select = parseSelect();
    // UNIONs chain to the left: A UNION B UNION C becomes a union of (A UNION B) with C, each node
    // getting the text from the first SELECT so far. ALL is consumed and not recorded.
    while (acceptWord("UNION")) {
      acceptWord("ALL");
      SelectStatement right = parseSelect();
      select = new UnionStatement(select, right);
      select.setText(textFrom(start));
    }
    return select;
  }

  private SelectStatement parseSelect() throws SchemaException {
    // A parenthesized query returns the inner statement itself, with its own text; no node stands
    // for the parentheses.
    if (accept("(")) {
      SelectStatement inner = parseQuery();
      expect(")");
      return inner;
    }
    int start = pos;
    expectWord("SELECT");
    // DISTINCT is consumed and not recorded on the statement.
    acceptWord("DISTINCT");
    List<SelectItem> items = new ArrayList<SelectItem>();
    do {
      // Each item's position is its zero-based index in the list.
      items.add(parseSelectItem(items.size()));
    } while (accept(","));
    List<FromItem> sources = new ArrayList<FromItem>();
    ItemList<Join> joins = null;
    if (acceptWord("FROM")) {
      do {
        sources.add(parseFromItem());
      } while (accept(","));
      Join join;
      // Joins follow all comma-separated sources; parseJoin returns null at the first token that
      // starts no join, which ends the loop. joins stays null when there is none.
      while ((join = parseJoin()) != null) {
        if (joins == null)
          joins = new ItemList<Join>();
        joins.add(join);
      }
    }
    Expression where = acceptWord("WHERE") ? parseExpression() : null;
    ItemList<Expression> groupBy = null;
    if (acceptWord("GROUP")) {
      expectWord("BY");
      groupBy = new ItemList<Expression>();
      do {
        groupBy.add(parseExpression());
      } while (accept(","));
    }
    Expression having = acceptWord("HAVING") ? parseExpression() : null;
    SelectStatement select;
    // More than one comma source, or any HAVING, makes a MultiSourceSelect. A HAVING that is not a
    // Criteria, such as a bare column, is stored as null.
    if (sources.size() > 1 || having != null) {
      MultiSourceSelect multi = new MultiSourceSelect();
      multi.getFromItems().addAll(sources);
      multi.setHaving(having instanceof Criteria ? (Criteria) having : null);
      select = multi;
    } else {
      select = new SelectStatement();
    }
    select.getSelectItems().addAll(items);
    // setFromItem gets the first source and also sets the table name from it.
    select.setFromItem(sources.isEmpty() ? null : sources.get(0));
    select.setJoins(joins);
    select.setWhere(where);
    select.setGroupBy(groupBy);
    // Clauses are read in a fixed order, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT, so one written
    // out of place stays unread and fails later.
    if (acceptWord("ORDER")) {
      expectWord("BY");
      ItemList<OrderItem> orderBy = new ItemList<OrderItem>();
      do {
        Expression e = parseExpression();
        // DESC sets the flag; ASC or no word means ascending.
        boolean descending = acceptWord("DESC");
        if (!descending)
          acceptWord("ASC");
        orderBy.add(new OrderItem(e, descending));
      } while (accept(","));
      select.setOrderBy(orderBy);
    }
    // LIMIT and OFFSET each take one primary, such as a number or '?'; OFFSET is read only right
    // after a LIMIT.
    if (acceptWord("LIMIT")) {
      select.setLimit(parsePrimary());
      if (acceptWord("OFFSET"))
        select.setOffset(parsePrimary());
    }
    // The text runs from SELECT up to the next unread token, so a trailing ';' or closing
    // parenthesis is left out: SELECT a FROM t; gives SELECT a FROM t.
    select.setText(textFrom(start));
    return select;
  }

  private SelectItem parseSelectItem(int position) throws SchemaException {
    if (accept("*"))
      return new ColumnSelectItem(new ColumnReference(null, "*"), null, position);
    Expression e = parseExpression();
    String alias = null;
    // An alias follows AS or stands bare; a word in KEYWORDS is not taken, so in SELECT a FROM t
    // the FROM ends the item.
    if (acceptWord("AS"))
      alias = identifier();
    else if (isIdentifier() && !isKeyword())
      alias = identifier();
    // A FunctionCall is itself a select item and takes alias and position; other expressions are
    // wrapped by kind, and anything else, such as a comparison, becomes a computed item.
    if (e instanceof FunctionCall) {
      ((FunctionCall) e).setAlias(alias);
      ((FunctionCall) e).setPosition(position);
      return (FunctionCall) e;
    }
    if (e instanceof ColumnReference)
      return new ColumnSelectItem((ColumnReference) e, alias, position);
    if (e instanceof LiteralExpression)
      return new ConstantSelectItem(e, alias, position);
    if (e instanceof SubqueryExpression)
      return new SubquerySelectItem(e, alias, position);
    return new ComputedSelectItem(e, alias, position);
  }

  private FromItem parseFromItem() throws SchemaException {
    SelectStatement subquery = null;
    String name = null;
    boolean tableFunction = false;
    if (accept("(")) {
      subquery = parseQuery();
      expect(")");
    } else {
      name = qualifiedName();
      // A name followed by '(' is a table function; its arguments are parsed to move past them and
      // are not kept.
      if (accept("(")) {
        tableFunction = true;
        if (!peek(")"))
          parseArguments();
        expect(")");
      }
    }
    String alias = null;
    if (acceptWord("AS"))
      alias = identifier();
    else if (isIdentifier() && !isKeyword())
      alias = identifier();
    return new FromItem(name, alias, subquery, tableFunction);
  }

  private Join parseJoin() throws SchemaException {
    Join.Type type;
    // A lone JOIN counts as INNER; isWord leaves it unread so that expectWord below takes it, and
    // OUTER may follow any kind, as in LEFT OUTER JOIN.
    if (acceptWord("LEFT"))
      type = Join.Type.LEFT;
    else if (acceptWord("RIGHT"))
      type = Join.Type.RIGHT;
    else if (acceptWord("FULL"))
      type = Join.Type.FULL;
    else if (acceptWord("CROSS"))
      type = Join.Type.CROSS;
    else if (acceptWord("NATURAL"))
      type = Join.Type.NATURAL;
    else if (acceptWord("INNER") || isWord("JOIN"))
      type = Join.Type.INNER;
    else
      return null;
    acceptWord("OUTER");
    expectWord("JOIN");
    FromItem source = parseFromItem();
    // Without ON the join's condition is null.
    Expression condition = acceptWord("ON") ? parseExpression() : null;
    return new Join(type, source, condition);
  }

  /**
   * OR binds loosest and AND tighter, both folding left: a OR b AND c is a OR (b AND c), and a OR
   * b OR c is (a OR b) OR c.
   */
  Expression parseExpression() throws SchemaException {
    Expression left = parseAnd();
    while (acceptWord("OR"))
      left = new CompoundCriteria(left, LogicalOperator.Or, parseAnd());
    return left;
  }

  private Expression parseAnd() throws SchemaException {
    Expression left = parseNot();
    while (acceptWord("AND"))
      left = new CompoundCriteria(left, LogicalOperator.And, parseNot());
    return left;
  }

  private Expression parseNot() throws SchemaException {
    // NOT may repeat and covers the rest at its level; EXISTS needs a parenthesized query.
    if (acceptWord("NOT"))
      return new NotCriteria(parseNot());
    if (acceptWord("EXISTS")) {
      expect("(");
      SelectStatement subquery = parseQuery();
      expect(")");
      return new SubqueryPredicate(subquery);
    }
    return parsePredicate();
  }

  private Expression parsePredicate() throws SchemaException {
    Expression left = parsePrimary();
    // At the end of input op matches no case, and control goes on to the IS, LIKE and IN checks.
    String op = (pos < tokens.size()) ? tokens.get(pos) : "";
    ComparisonOperator comparison = null;
    switch (op) {
      case "=": comparison = ComparisonOperator.EQUAL; break;
      case "<>": case "!=": comparison = ComparisonOperator.NOT_EQUAL; break;
      case ">": comparison = ComparisonOperator.BIGGER; break;
      case ">=": comparison = ComparisonOperator.BIGGER_EQUAL; break;
      case "<": comparison = ComparisonOperator.SMALLER; break;
      case "<=": comparison = ComparisonOperator.SMALLER_EQUAL; break;
    }
    // The right side of a comparison is one primary, so a = b AND c still splits at AND one level
    // up.
    if (comparison != null) {
      pos++;
      return new ComparisonCriteria(left, comparison, parsePrimary());
    }
    if (acceptWord("IS")) {
      boolean not = acceptWord("NOT");
      expectWord("NULL");
      // IS NULL and IS NOT NULL become comparisons with a NULL literal.
      return new ComparisonCriteria(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, new LiteralExpression(new Value(ValueType.NULL, null)));
    }
    // NOT here must lead to LIKE or IN, as in a NOT IN (1, 2), or it is an error; with neither NOT
    // nor an operator the primary is returned as it stands.
    boolean not = acceptWord("NOT");
    Criteria result;
    if (acceptWord("LIKE")) {
      result = new ComparisonCriteria(left, ComparisonOperator.LIKE, parsePrimary());
    } else if (acceptWord("IN")) {
      expect("(");
      // IN holds a subquery when SELECT follows the '(', else a comma list of primaries.
      if (isWord("SELECT")) {
        result = new SubqueryCondition(left, parseQuery());
      } else {
        ItemList<Expression> list = new ItemList<Expression>();
        do {
          list.add(parsePrimary());
        } while (accept(","));
        result = new ComparisonCriteria(left, ComparisonOperator.IN, new ExpressionList(list));
      }
      expect(")");
    } else if (not) {
      throw error();
    } else {
      return left;
    }
    return not ? new NotCriteria(result) : result;
  }

  Expression parsePrimary() throws SchemaException {
    if (pos >= tokens.size())
      throw error();
    String t = tokens.get(pos);
    char c = t.charAt(0);
    if (c == '\'') {
      pos++;
      // A string token keeps its quotes; they are cut off and each doubled quote becomes one, so
      // 'it''s' gives it's.
      return new LiteralExpression(new Value(ValueType.STRING, t.substring(1, t.length() - 1).replace("''", "'")));
    }
    // A one-character '-' or '.' token is a symbol. A number holding '.', 'e' or 'E' becomes a
    // Double, any other a Long: 12 gives 12L, 1.5e-3 gives 0.0015.
    if (Character.isDigit(c) || (c == '-' && t.length() > 1) || (c == '.' && t.length() > 1)) {
      pos++;
      return new LiteralExpression(new Value(ValueType.NUMBER, t.contains(".") || t.contains("e") || t.contains("E") ? (Object) Double.valueOf(t) : (Object) Long.valueOf(t)));
    }
    if (accept("?"))
      return new ParameterNode(++parameterCount);
    if (accept("(")) {
      Expression e;
      if (isWord("SELECT"))
        e = new SubqueryExpression(parseQuery());
      else
        e = parseExpression();
      expect(")");
      return e;
    }
    // NULL, TRUE and FALSE are tested before the keyword check below: NULL is in KEYWORDS and
    // would be rejected, and TRUE and FALSE would become column names.
    if (acceptWord("NULL"))
      return new LiteralExpression(new Value(ValueType.NULL, null));
    // acceptWord has already moved past the word, so it is read at pos - 1.
    if (acceptWord("TRUE") || acceptWord("FALSE"))
      return new LiteralExpression(new Value(ValueType.BOOLEAN, Boolean.valueOf(tokens.get(pos - 1).equalsIgnoreCase("TRUE"))));
    if (!isIdentifier() || isKeyword())
      throw error();
    String name = identifier();
    // COUNT(*) gets a single '*' column argument, and an empty argument list is allowed.
    if (accept("(")) {
      ArgumentList args = new ArgumentList();
      if (accept("*"))
        args.add(new ColumnReference(null, "*"));
      else if (!peek(")"))
        args = parseArguments();
      expect(")");
      return new FunctionCall(name, args);
    }
    // A dot makes a qualified column such as t.c, or t.* for all of a table's columns.
    if (accept(".")) {
      if (accept("*"))
        return new ColumnReference(name, "*");
      return new ColumnReference(name, identifier());
    }
    return new ColumnReference(null, name);
  }

  /**
   * INSERT INTO table [(columns)] VALUES (values); without a column list the values have no names.
   */
  private InsertQuery parseInsert(InsertQuery insert) throws SchemaException {
    expectWord("INTO");
    insert.setTableName(qualifiedName());
    List<String> names = new ArrayList<String>();
    if (accept("(")) {
      do {
        names.add(identifier());
      } while (accept(","));
      expect(")");
    }
    expectWord("VALUES");
    expect("(");
    int i = 0;
    do {
      Expression value = parsePrimary();
      // With a column list, a value past its end is an error: (a) VALUES (1, 2) fails at the
      // second value. Without a list, values are taken unnamed in any number.
      if (!names.isEmpty() && i >= names.size())
        throw error();
      // Each value is one primary, such as a literal or '?', and a single VALUES row is read.
      insert.getColumns().add(new Column(names.isEmpty() ? null : names.get(i), value));
      i++;
    } while (accept(","));
    expect(")");
    // Too few values fails as well: (a, b) VALUES (1) ends with i = 1, below 2.
    if (i < names.size())
      throw error();
    return insert;
  }

  private UpdateQuery parseUpdate() throws SchemaException {
    UpdateQuery update = new UpdateQuery();
    update.setTableName(qualifiedName());
    expectWord("SET");
    do {
      String name = identifier();
      expect("=");
      update.getColumns().add(new Column(name, parsePrimary()));
    } while (accept(","));
    // Without WHERE no condition is set on the update.
    if (acceptWord("WHERE"))
      update.setWhere(parseExpression());
    return update;
  }

  private DeleteQuery parseDelete() throws SchemaException {
    DeleteQuery delete = new DeleteQuery();
    expectWord("FROM");
    delete.setTableName(qualifiedName());
    if (acceptWord("WHERE"))
      delete.setWhere(parseExpression());
    return delete;
  }

  /**
   * CREATE TABLE [IF NOT EXISTS] t (name type [(size[, scale])] [NOT NULL | NULL] [PRIMARY KEY], ...).
   */
  private CreateTableRequest parseCreateTable() throws SchemaException {
    CreateTableRequest create = new CreateTableRequest();
    expectWord("TABLE");
    if (acceptWord("IF")) {
      expectWord("NOT");
      expectWord("EXISTS");
      create.setIfNotExists(true);
    }
    create.setTableName(qualifiedName());
    expect("(");
    do {
      String name = identifier();
      String type = identifier();
      int size = 0;
      // An optional (size) or (precision, scale); the first number is stored as the size, which
      // stays 0 when none is given.
      if (accept("(")) {
        size = parsePrimary().getValue().asInt(0);
        if (accept(","))
          parsePrimary();
        expect(")");
      }
      ColumnDefinition column = new ColumnDefinition(name, type, sqlType(type), size);
      // Options run to the next ',' or ')': PRIMARY marks the key, while KEY, NOT and NULL are
      // consumed without effect, so NOT NULL leaves no mark. Any other word is an error, as is
      // running out of tokens, which ends the loop.
      while (!peek(",") && !peek(")")) {
        if (acceptWord("PRIMARY"))
          column.setPrimaryKey(true);
        else if (!acceptWord("KEY") && !acceptWord("NOT") && !acceptWord("NULL"))
          throw error();
      }
      create.getDefinitions().add(column);
    } while (accept(","));
    expect(")");
    return create;
  }

  private static int sqlType(String typeName) {
    try {
      // Looks the upper-cased name up among JDBCType names, with INT taken as INTEGER; a name
      // JDBCType lacks, such as TEXT, falls back to VARCHAR.
      return java.sql.JDBCType.valueOf(typeName.equalsIgnoreCase("INT") ? "INTEGER" : typeName.toUpperCase()).getVendorTypeNumber();
    } catch (IllegalArgumentException ex) {
      return java.sql.Types.VARCHAR;
    }
  }

  private DropTableRequest parseDropTable() throws SchemaException {
    DropTableRequest drop = new DropTableRequest();
    expectWord("TABLE");
    // IF EXISTS is consumed and not recorded on the request.
    if (acceptWord("IF"))
      expectWord("EXISTS");
    drop.setTableName(qualifiedName());
    return drop;
  }

  private ArgumentList parseArguments() throws SchemaException {
    ArgumentList args = new ArgumentList();
    do {
      args.add(parseExpression());
    } while (accept(","));
    return args;
  }

  private String qualifiedName() throws SchemaException {
    String name = identifier();
    // Each dotted part replaces the last, so db.dbo.orders gives orders.
    while (accept("."))
      name = identifier();
    return name;
  }

  /**
   * Words that end an optional alias and that parsePrimary will not take as a column name.
   */
  private static final String[] KEYWORDS = {"SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET", "UNION",
      "JOIN", "LEFT", "RIGHT", "FULL", "INNER", "CROSS", "NATURAL", "OUTER", "ON", "AND", "OR", "NOT", "AS", "BY",
      "IS", "IN", "LIKE", "NULL", "ASC", "DESC", "SET", "VALUES", "INTO"};

  private boolean isKeyword() {
    // Reads tokens.get(pos) with no bounds check, so callers test isIdentifier first, which checks
    // it.
    String t = tokens.get(pos);
    for (String k : KEYWORDS)
      if (k.equalsIgnoreCase(t))
        return true;
    return false;
  }

  boolean isIdentifier() {
    if (pos >= tokens.size())
      return false;
    char c = tokens.get(pos).charAt(0);
    // A name starts with a letter, '_' or an opening delimiter.
    return Character.isLetter(c) || c == '_' || c == '[' || c == '"' || c == '`';
  }

  String identifier() throws SchemaException {
    if (!isIdentifier())
      throw error();
    String t = tokens.get(pos++);
    char c = t.charAt(0);
    // Delimiters are dropped: [order total] gives order total. Keywords are not refused here.
    if (c == '[' || c == '"' || c == '`')
      return t.substring(1, t.length() - 1);
    return t;
  }

  boolean isWord(String word) {
    // Words compare ignoring case; symbols through peek must match exactly.
    return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word);
  }

  boolean acceptWord(String word) {
    if (!isWord(word))
      return false;
    pos++;
    return true;
  }

  void expectWord(String word) throws SchemaException {
    if (!acceptWord(word))
      throw error();
  }

  boolean peek(String symbol) {
    return pos < tokens.size() && tokens.get(pos).equals(symbol);
  }

  boolean accept(String symbol) {
    if (!peek(symbol))
      return false;
    pos++;
    return true;
  }

  void expect(String symbol) throws SchemaException {
    if (!accept(symbol))
      throw error();
  }

  private String textFrom(int start) {
    // Cuts sql from the offset of token start to that of the next unread token, or to the end,
    // then trims.
    int end = (pos < starts.size()) ? starts.get(pos) : sql.length();
    return sql.substring(starts.get(start), end).trim();
  }

  /**
   * Returns the exception without throwing it; callers write throw error().
   */
  SchemaException error() {
    if (pos >= tokens.size())
      return new SchemaException("Parse", "Unexpected end of the statement: " + sql);
    return new SchemaException("Parse", "Syntax error near [" + tokens.get(pos) + "] in: " + sql);
  }

  private void tokenize() throws SchemaException {
    int i = 0, n = sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
        continue;
      }
      int start = i;
      // A string runs to a quote not followed by another; a doubled quote is stepped over as a
      // pair, so 'it''s' stays one token. A missing closing quote is an error.
      if (c == '\'' ) {
        i++;
        while (i < n && (sql.charAt(i) != '\'' || (i + 1 < n && sql.charAt(i + 1) == '\'')))
          i += (sql.charAt(i) == '\'') ? 2 : 1;
        if (i >= n)
          throw new SchemaException("Parse", "Unterminated string in: " + sql);
        i++;
      } else if (c == '[' || c == '"' || c == '`') {
        // A delimited name ends at the first closing mark, ']' for '[' and the same mark
        // otherwise.
        char close = (c == '[') ? ']' : c;
        i = sql.indexOf(close, i + 1);
        if (i < 0)
          throw new SchemaException("Parse", "Unterminated name in: " + sql);
        i++;
      } else if (Character.isLetter(c) || c == '_' || c == '@') {
        // A word may go on with letters, digits, '_', '@' and '$'.
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '@' || sql.charAt(i) == '$'))
          i++;
      } else if (Character.isDigit(c) || (c == '-' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)) && previousAllowsSign())
          || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
        // A number starts with a digit, a '.' before a digit, or a '-' before a digit where
        // previousAllowsSign allows it. An 'e' or 'E' before a digit or '-' is taken with that
        // next character, so 1.5e-3 stays one token.
        i++;
        while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'
            || ((sql.charAt(i) == 'e' || sql.charAt(i) == 'E') && i + 1 < n && (Character.isDigit(sql.charAt(i + 1)) || sql.charAt(i + 1) == '-'))))
          i += (sql.charAt(i) == 'e' || sql.charAt(i) == 'E') ? 2 : 1;
      } else if (i + 1 < n && sql.substring(i, i + 2).matches("<=|>=|<>|!=")) {
        // Two-character operators are matched before single symbols, so <= is one token, not <
        // then =.
        i += 2;
      } else if ("=<>(),*?;.+-/%".indexOf(c) >= 0) {
        i++;
      } else {
        throw new SchemaException("Parse", "Unexpected character [" + c + "] in: " + sql);
      }
      // Each token is stored with its start offset, keeping tokens and starts the same length.
      tokens.add(sql.substring(start, i));
      starts.add(start);
    }
  }

  /**
   * A '-' is the sign of a number after an operator, a comma or an opening parenthesis, or at the
   * start; after a value it is a minus.
   */
  private boolean previousAllowsSign() {
    if (tokens.isEmpty())
      return true;
    String last = tokens.get(tokens.size() - 1);
    // Tests the last character of the previous token, so >= and <> count as operators: in a >= -5
    // the -5 is a number, while in a-5 the '-' stands alone.
    return "=<>(,".contains(last.substring(last.length() - 1)) || last.equalsIgnoreCase("LIMIT") || last.equalsIgnoreCase("AND") || last.equalsIgnoreCase("OR");
  }
}
