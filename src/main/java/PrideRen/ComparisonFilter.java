package PrideRen;

import java.util.Hashtable;
import java.util.regex.Pattern;

public class ComparisonFilter {
	public static final String OP_EQUALS = "=";
	public static final String OP_NOT_EQUALS = "<>";
	public static final String OP_GREATER = ">";
	public static final String OP_LESS = "<";
	public static final String OP_GREATER_EQUAL = ">=";
	public static final String OP_LESS_EQUAL = "<=";
	public static final String OP_LIKE = "LIKE";
	public static final String WILDCARD_STAR = "%";
	public static final String WILDCARD_ANY_CHAR = "\\u003F";
	private static final String ANCHOR_START = "^";
	private static final String ANCHOR_END = "$";
	private static final String ANY_SEQUENCE_REGEX = "(.|\n)*";
	private static final String OPTIONAL_CHAR_REGEX = "(.|\n)?";

	private int ordinal;
	private String operator = OP_EQUALS;
	private String operand = "";

	public int getOrdinal() {
		return ordinal;
	}

	public String getOperator() {
		return operator;
	}

	public String getOperand() {
		return operand;
	}

	public void setOrdinal(int i) {
		ordinal = i;
	}

	public void setOperator(String s) {
		operator = s;
	}

	public void setOperand(String s) {
		operand = s;
	}

	ComparisonFilter() {
	}

	public ComparisonFilter(int ordinal, String operand) {
		this.ordinal = ordinal;
		this.operand = operand;
	}

	public ComparisonFilter(int ordinal, String operator, String operand) {
		this.ordinal = ordinal;
		this.operator = operator;
		this.operand = operand;
	}

	/**
	 * The operand is the first argument to compare, so with the usual sign convention '>' is true
	 * when value orders after the operand, and '<' when it orders before.
	 */
	public boolean matches(String value, Hashtable settings) throws SchemaException {
		int cmp = 1;

		// LIKE ignores settings and matches case-sensitively. Null value counts as "". '%' matches
		// any run of characters including newlines. The anchors make the whole value match.
		if (OP_LIKE.equals(operator)) {
			if (value == null)
				value = "";
			// The operand is quoted, so only the wildcards, which step out of the quote, act as regex.
			String wildcardPattern = TextUtil.replace(Pattern.quote(operand), WILDCARD_STAR, "\\E" + ANY_SEQUENCE_REGEX + "\\Q");
			wildcardPattern = TextUtil.replace(wildcardPattern, WILDCARD_ANY_CHAR, "\\E" + OPTIONAL_CHAR_REGEX + "\\Q");
			Pattern checkPattern = Pattern.compile(ANCHOR_START + wildcardPattern + ANCHOR_END);
			return checkPattern.matcher(value).matches();

		} else {
			cmp = TextUtil.compare(operand, value, settings);
		}

		if (OP_EQUALS.equals(operator))
			return (cmp == 0);
		if (OP_NOT_EQUALS.equals(operator))
			return (cmp != 0);
		if (OP_GREATER.equals(operator))
			return (cmp < 0);
		if (OP_LESS.equals(operator))
			return (cmp > 0);
		if (OP_GREATER_EQUAL.equals(operator))
			return (cmp <= 0);
		if (OP_LESS_EQUAL.equals(operator))
			return (cmp >= 0);

		// Reached only for an unrecognized operator, after the comparison has already run.
		throw new ValidationException("Invalid operator " + operator);

	}

}
