package PrideRen;

/**
 * The base of the formatters that format(value, args).
 */
public abstract class BaseFormatter implements FormatterFunction {
}
