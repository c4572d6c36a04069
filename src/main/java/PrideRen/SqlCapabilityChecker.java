/*
 * Decides how much of a single SELECT can be handed to the data source. setContext reads feature
 * flags from a FeatureContext into boolean fields and reads the criteria level from settings, so
 * it must come before evaluate; otherwise every flag is false and the level is null. evaluate
 * holds the instance lock and calls checkQuery, which resets the per-call fields. checkStatement
 * then checks union, select list, FROM, joins, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET
 * in turn. At each failure it lowers the result to Partial or None and records the fragment under
 * its clause.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SqlCapabilityChecker implements CapabilityEvaluator {

	/**
	 * Level names are compared case-insensitively with the capability level setting.
	 */
	public static String FULL_LEVEL = "Full";
	public static String PARTIAL_LEVEL = "Partial";
	public static String NO_FORMULA_LEVEL = "NoFormula";
	/**
	 * Shared object recorded as the WHERE fragment when the Partial level flags every WHERE
	 * clause.
	 */
	public static Object LOCK = new Object();
	/**
	 * Feature flags, all false until setContext loads them.
	 */
	protected boolean countEnabled;
	protected boolean avgEnabled;
	protected boolean maxEnabled;
	protected boolean minEnabled;
	protected boolean sumEnabled;
	protected boolean countDistinctEnabled;
	protected boolean stdevEnabled;
	protected boolean stdevpEnabled;
	protected boolean varEnabled;
	protected boolean varpEnabled;
	protected boolean leftJoinEnabled;
	protected boolean rightJoinEnabled;
	protected boolean fullJoinEnabled;
	protected boolean innerJoinEnabled;
	protected boolean crossJoinEnabled;
	protected boolean naturalJoinEnabled;
	protected boolean commaJoinEnabled;
	protected boolean subqueryEnabled;
	protected boolean havingEnabled;
	protected boolean orderByEnabled;
	protected boolean groupByEnabled;
	protected boolean limitEnabled;
	protected boolean offsetEnabled;
	/**
	 * Read from settings in loadCapabilities; defaults to Partial.
	 */
	protected String capabilityLevel;
	protected ExecutionContext context;
	protected QueryRequest request;
	/**
	 * Per-call state, replaced by checkQuery on each evaluate.
	 */
	private BasicCapabilityResult result;
	private List<Object> unsupportedItems;
	private Hashtable<SqlClause, List<Object>>
			unsupportedByClause = new Hashtable<SqlClause, List<Object>>();

	@Override
	public CapabilityResult evaluate(QueryRequest request)
			throws Exception {

		// result, request and unsupportedItems are per-call state held in fields, so calls on one
		// instance must not overlap.
		synchronized (this) {
			return checkQuery(request);
		}
	}

	@Override
	public void setContext(ExecutionContext context) {

		this.context = context;
		// The flags depend on the context, so they are reloaded every time a context is set.
		loadCapabilities();
	}

	@Override
	public ExecutionContext getContext() {
		return context;
	}

	protected CapabilityResult checkStatement(SelectStatement statement) {

		// The result keeps a None once set, so a later Partial check does not report a query
		// that cannot run as partly pushable.
		if (statement instanceof UnionStatement) {
			// Both union sides are recorded as fragments. Union itself is recorded with no
			// fragment, which only creates an empty list under that clause.
			result.setLevel(SupportLevel.None);
			UnionStatement union = ((UnionStatement) statement);
			addFragment(union.getLeft());
			addFragment(union.getRight());
			addClause(null, SqlClause.Union);
		} else if (statement instanceof NonSelectStatement) {
			result.setLevel(SupportLevel.None);
			addClause(null, SqlClause.None);
		}

		for (SelectItem item : statement.getSelectItems())
			if (! isSelectItemSupported(item)) {
				result.setLevel(SupportLevel.Partial);
				addClause(item, SqlClause.SelectListItem);
			}

		// A multi-source select checks each FROM item; any other select checks its single one.
		if (statement instanceof MultiSourceSelect)

			for (FromItem fromItem : ((MultiSourceSelect) statement).getFromItems()) {
				if (! isFromItemSupported(fromItem)) {

					result.setLevel(SupportLevel.None);
					addClause(fromItem, SqlClause.SubSelect);
				}
			}
		else if (! isFromItemSupported(statement.getFromItem())) {
			result.setLevel(SupportLevel.None);
			addClause(statement.getFromItem(), SqlClause.SubSelect);
		}

		ItemList joins = statement.getJoins();
		if (joins != null)
			for (Join join : (ItemList<Join>) joins)
				if (! isJoinSupported(join)) {
					result.setLevel(SupportLevel.None);
					addClause(join, SqlClause.Join);
				}

		// More than one FROM item without comma joins gives None, and the whole item list is
		// recorded as a single fragment.
		if (statement instanceof MultiSourceSelect) {
			ItemList fromItems = ((MultiSourceSelect) statement).getFromItems();
			if (fromItems != null
					&& fromItems.size() > 1
					&& ! commaJoinEnabled) {
				result.setLevel(SupportLevel.None);
				addClause(fromItems, SqlClause.Join);
			}
		}

		// At the Partial level, any WHERE clause makes the result Partial with LOCK as its
		// fragment. At other levels, only a failing condition does, and it records no fragment.
		if (statement.getWhere() != null)

			if (FileUtil.equalsIgnoreCase(PARTIAL_LEVEL,
					capabilityLevel)) {
				result.setLevel(SupportLevel.Partial);
				addClause(LOCK, SqlClause.Where);
				isConditionSupported(
						statement.getWhere());
			} else if (! isConditionSupported(statement
					.getWhere())) {
				result.setLevel(SupportLevel.Partial);
				addClause(null, SqlClause.Where);
			}

		if (statement.getGroupBy() != null)
			for (Expression groupingItem : statement.getGroupBy())
				if (! isGroupBySupported(groupingItem)) {
					result.setLevel(SupportLevel.Partial);
					addClause(null, SqlClause.Grouping);
				}

		// Only multi-source selects have HAVING; a null HAVING passes.
		if (statement instanceof MultiSourceSelect)
			if (! isHavingSupported(
					((MultiSourceSelect) statement).getHaving())) {
				result.setLevel(SupportLevel.Partial);
				addClause(null, SqlClause.Having);
			}

		if (statement.getOrderBy() != null)
			for (OrderItem orderItem : statement.getOrderBy())
				if (! isOrderBySupported(orderItem)) {
					result.setLevel(SupportLevel.Partial);
					addClause(null, SqlClause.OrderBy);
				}

		if (statement.getLimit() != null)
			if (! isLimitSupported(statement.getLimit())) {
				result.setLevel(SupportLevel.Partial);
				addClause(null, SqlClause.Limit);
			}

		if (statement.getOffset() != null)
			if (! isOffsetSupported(statement.getOffset())) {
				result.setLevel(SupportLevel.Partial);
				addClause(null, SqlClause.Offset);
			}

		// The lists are attached only when something fell short of Complete.
		if (result.getLevel() == SupportLevel.Partial
				|| result.getLevel() == SupportLevel.None) {

			result.setUnsupportedItems(unsupportedItems);
			result.setUnsupportedByClause(unsupportedByClause);
		}

		return result;
	}

	protected boolean isJoinSupported(Join join) {
		// Join types not listed here count as unsupported.
		switch (join.getType()) {
			case LEFT:
				return leftJoinEnabled;
			case RIGHT:
				return rightJoinEnabled;
			case FULL:
				return fullJoinEnabled;
			case INNER:
				return innerJoinEnabled;
			case CROSS:
				return crossJoinEnabled;
			case NATURAL:
				return naturalJoinEnabled;
			case COMMA:
				return commaJoinEnabled;
		}
		return false;
	}

	protected boolean isSelectItemSupported(
			SelectItem item) {

		// Aggregates are matched by name, ignoring case, against their flags; COUNT and COUNT_BIG
		// share one flag. The function must then be known to the source's registry. Nested
		// function arguments are checked the same way, while other arguments pass.
		if (item instanceof FunctionCall) {
			String functionName = item.getName();
			if (! countEnabled
					&& (FileUtil.equalsIgnoreCase("COUNT",
					functionName) || FileUtil.equalsIgnoreCase(
					"COUNT_BIG", functionName)))
				return false;

			if (! avgEnabled
					&& FileUtil.equalsIgnoreCase("AVG",
					functionName))
				return false;

			if (! maxEnabled
					&& FileUtil.equalsIgnoreCase("MAX",
					functionName))
				return false;

			if (! minEnabled
					&& FileUtil.equalsIgnoreCase("MIN",
					functionName))
				return false;

			if (! sumEnabled
					&& FileUtil.equalsIgnoreCase("SUM",
					functionName))
				return false;

			if (! countDistinctEnabled
					&& FileUtil.equalsIgnoreCase("COUNT_DISTINCT",
					functionName))
				return false;

			if (! stdevEnabled
					&& FileUtil.equalsIgnoreCase(
					"STDEV", functionName))
				return false;

			if (! stdevpEnabled
					&& FileUtil.equalsIgnoreCase(
					"STDEVP", functionName))
				return false;

			if (! varEnabled
					&& FileUtil.equalsIgnoreCase("VAR",
					functionName))
				return false;

			if (! varpEnabled
					&& FileUtil.equalsIgnoreCase("VARP",
					functionName))
				return false;

			// The registry is looked up for the source of the request stored by checkQuery, so
			// this only works during evaluate. A lookup that throws counts as not found.
			if (context != null) {

				FunctionRegistry provider = context
						.getFunctionRegistry(request.getStatement()
								.getSource());
				if (provider != null) {

					FunctionDefinition function = null;
					try {
						function = provider
								.findFunction(item.getName(),
										FunctionRegistry.ANY);
					} catch (Exception ex) {

					}
					if (function == null)
						return false;

					if (function instanceof UnsupportedFunction)
						return false;
				}
			}

			for (Expression arg : ((FunctionCall) item)
					.getArguments())
				if (arg instanceof FunctionCall
						&& ! isSelectItemSupported((SelectItem) arg))
					return false;
			return true;
		} else if (item instanceof SubquerySelectItem)
			return subqueryEnabled;
		else if (item instanceof ColumnSelectItem)
			return true;
		else if (item instanceof ComputedSelectItem)
			return false;
		else if (item instanceof ConstantSelectItem)
			return false;

		return false;
	}

	protected boolean isFromItemSupported(FromItem fromItem) {
		// A subquery or table function in FROM is never supported.
		if (fromItem.isSubquery())
			return false;
		if (fromItem.isTableFunction())
			return false;
		return true;
	}

	protected boolean isConditionSupported(Expression condition) {
		// Both sides of a compound are checked, and both must pass. A NOT follows its operand. A
		// subquery condition fails if its subquery reads from a subquery. Comparisons are
		// inspected only at the NoFormula level, where each operand must pass. All other
		// conditions pass.
		if (condition instanceof CompoundCriteria) {
			CompoundCriteria compound = (CompoundCriteria) condition;
			boolean leftCheck = isConditionSupported(compound
					.getLeft());
			boolean rightCheck = isConditionSupported(compound
					.getRight());
			if (leftCheck && rightCheck)
				return true;
			else
				return false;
		} else if (condition instanceof NotCriteria)
			return isConditionSupported(((NotCriteria) condition)
					.getOperand());
		else if (condition instanceof SubqueryPredicate)
			return subqueryEnabled;
		else if (condition instanceof SubqueryCondition) {
			if (((SubqueryCondition) condition).getSubquery().getFromItem()
					.isSubquery())
				return false;
			return subqueryEnabled;
		} else if (condition instanceof ComparisonCriteria
				&& FileUtil.equalsIgnoreCase(NO_FORMULA_LEVEL,
				capabilityLevel)) {
			ComparisonCriteria comparison = (ComparisonCriteria) condition;
			boolean leftCheck = isOperandSupported(comparison
					.getLeft());
			boolean rightCheck = isOperandSupported(comparison
					.getRight());
			if (leftCheck && rightCheck)
				return true;
			else
				return false;
		}
		return true;
	}

	protected boolean isOperandSupported(Expression operand) {
		// Uses the same registry lookup as select items. Arguments are checked recursively,
		// subquery operands follow their flag, and other operands pass.
		if (operand instanceof FunctionCall) {
			FunctionCall function = (FunctionCall) operand;

			if (context != null) {

				FunctionRegistry provider = context
						.getFunctionRegistry(request.getStatement()
								.getSource());
				if (provider != null) {
					FunctionDefinition fun = null;
					try {
						fun = provider.findFunction(function
								.getName(), FunctionRegistry.ANY);
					} catch (Exception ex) {

					}
					if (fun == null)
						return false;

					if (fun instanceof UnsupportedFunction)
						return false;
				}
			}

			for (Expression arg : function
					.getArguments())
				if (operand instanceof FunctionCall
						&& ! isOperandSupported(arg))
					return false;
			return true;
		} else if (operand instanceof SubqueryExpression)
			return subqueryEnabled;

		return true;
	}

	protected boolean isHavingSupported(Criteria criteria) {
		if (criteria != null) {
			if (! havingEnabled)
				return false;

			return isConditionSupported(criteria);
		}

		return true;
	}

	protected boolean isOrderBySupported(
			OrderItem orderItem) {
		return orderByEnabled;
	}

	protected boolean isGroupBySupported(Expression item) {
		return groupByEnabled;
	}

	protected boolean isLimitSupported(Expression item) {
		return limitEnabled;
	}

	protected boolean isOffsetSupported(Expression item) {
		// a negative constant offset counts as supported
		if (item != null && item.isConstant()) {
			Value value = item.getValue();
			try {
				if (value.asInt(- 1) < 0)
					return true;
			} catch (Exception ex) {
			}
		}
		return offsetEnabled;
	}

	protected boolean isFeatureSupported(
			String featureName) {
		// Only a FeatureContext can enable features; a null or other context disables them all.
		if (context instanceof FeatureContext)
			return ((FeatureContext) context)
					.supportsFeature(featureName);
		return false;
	}

	protected String[] getAllowedFeatures() {
		return CsvProviderInfo.getEmptyArray();
	}

	protected void addClause(Object fragment,
			SqlClause clause) {
		List items;
		// The clause key is created on first use even without a fragment. A non-null fragment goes
		// into both the clause's list and the flat list.
		if (! unsupportedByClause.containsKey(clause)) {
			items = new ArrayList<Object>();
			unsupportedByClause.put(clause,
					items);
		} else
			items = unsupportedByClause
					.get(clause);

		if (fragment != null) {
			items.add(fragment);
			addFragment(fragment);
		}
	}

	protected void addFragment(Object fragment) {
		// Created lazily, so it stays null for a call that records no fragment, for example a
		// failing WHERE outside the Partial level.
		if (unsupportedItems == null)
			unsupportedItems = new ArrayList<Object>();
		unsupportedItems.add(fragment);
	}

	protected CapabilityResult updateResult(
			SupportLevel capability) {
		// Creates a Complete result if none exists yet, then applies the level.
		if (result == null)
			result = new BasicCapabilityResult(
					SupportLevel.Complete);
		result.setLevel(capability);
		return result;
	}

	private CapabilityResult checkQuery(QueryRequest query)
			throws Exception {
		request = query;
		result = new BasicCapabilityResult(SupportLevel.Complete);
		unsupportedItems = null;
		unsupportedByClause = new Hashtable<SqlClause, List<Object>>();
		// Only a request with exactly one statement that has a select is checked in detail. A
		// statement without a source gives None; anything else gives Complete, as a fresh result
		// object.
		if (query.getStatementCount() == 1) {

			SqlStatement statement = query.getStatement();

			if (statement.getSource() == null)
				return new BasicCapabilityResult(SupportLevel.None);

			if (statement.getSelect() != null)
				return checkStatement(statement.getSelect());
		}

		return new BasicCapabilityResult(SupportLevel.Complete);
	}

	private void loadCapabilities() {

		// "aggs" enables every aggregate except COUNT_DISTINCT, which needs its own feature.
		// "joins" enables every join type, while "outerjoins" enables only left and right joins,
		// not full joins.
		boolean aggsEnabled = isFeatureSupported("aggs");
		countEnabled = aggsEnabled
				|| isFeatureSupported("count");
		avgEnabled = aggsEnabled
				|| isFeatureSupported("avg");
		maxEnabled = aggsEnabled
				|| isFeatureSupported("max");
		minEnabled = aggsEnabled
				|| isFeatureSupported("min");
		sumEnabled = aggsEnabled
				|| isFeatureSupported("sum");
		countDistinctEnabled = isFeatureSupported("countdistinct");
		stdevEnabled = aggsEnabled
				|| isFeatureSupported("stdev");
		stdevpEnabled = aggsEnabled
				|| isFeatureSupported("stdevp");
		varEnabled = aggsEnabled
				|| isFeatureSupported("var");
		varpEnabled = aggsEnabled
				|| isFeatureSupported("varp");

		boolean joinsEnabled = isFeatureSupported("joins");
		boolean outerJoins = isFeatureSupported("outerjoins");
		leftJoinEnabled = joinsEnabled
				|| outerJoins
				|| isFeatureSupported("leftjoins");
		rightJoinEnabled = joinsEnabled
				|| outerJoins
				|| isFeatureSupported("rightjoins");
		fullJoinEnabled = joinsEnabled
				|| isFeatureSupported("fulljoins");
		innerJoinEnabled = joinsEnabled
				|| isFeatureSupported("innerjoins");
		crossJoinEnabled = joinsEnabled
				|| isFeatureSupported("crossjoins");
		naturalJoinEnabled = joinsEnabled
				|| isFeatureSupported("naturaljoins");
		commaJoinEnabled = joinsEnabled
				|| isFeatureSupported("commajoins");
		subqueryEnabled = isFeatureSupported("subqueries");
		havingEnabled = isFeatureSupported("having");
		orderByEnabled = isFeatureSupported("orderby");
		groupByEnabled = isFeatureSupported("groupby");
		limitEnabled = isFeatureSupported("limit");
		offsetEnabled = isFeatureSupported("offset");

		capabilityLevel = Settings.instance
				.getString(
						SettingKey.SQLCapabilityCriteria,
						PARTIAL_LEVEL);
	}

	public static CapabilityEvaluator createNew(
			CapabilityEvaluator prototype)
			throws Exception {
		// Returns a new instance of the prototype's runtime class through its no-argument
		// constructor. The copy has no context, so its flags stay false until setContext is
		// called; a null prototype gives null.
		if (prototype == null)
			return null;

		return (CapabilityEvaluator) prototype
				.getClass().newInstance();
	}
}
