/*
 * Declares a formatter factory class with no members beyond FormatterFactoryBase.
 */
package PrideRen;

public class DefaultFormatterBase extends FormatterFactoryBase
{
}
