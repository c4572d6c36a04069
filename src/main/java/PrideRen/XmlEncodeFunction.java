/*
 * Formatter that XML-encodes the attribute value. An optional first argument chooses whether
 * surrounding whitespace is escaped.
 */
package PrideRen;

public class XmlEncodeFunction extends AttributeFormatter implements Describable
{
	@Override
	public String describe()
	{
		return "<rsb:info title='[rss:attr | xmlencode([encodesurroundingwhitespace])]' desc='Converts the attribute value to a XML encoded string.'>"
			   + "<input name='encodesurroundingwhitespace' desc='The optional boolean value that specifies whether to escape surrounding whitespace. Default is true.' values='true, false' def='true' />"
			   + "<ns prefix=String         name=http://www.rssbus.com/formatters/string />" 
			   + "<output desc='The result of XML encoding.'/>"
			   + "</rsb:info>";
	}
	
	@Override
	public String evaluate(String value, String[] args) throws SchemaException
	{
		// Null and empty values both return an empty string before the arguments are looked at.
		if (FileUtil.isNullOrEmpty(value))
			return "";

		// A missing argument means true, and parsing an argument also passes true as the default.
		boolean escapeWhitespace = (args.length > 0) ? FileUtil.toBoolean(args[0],true) : true;
		return StringUtil.xmlEncode(value, escapeWhitespace);
	}
}
