/*
 * Formatter that parses the attribute value as a date and returns its month as text. When a first
 * argument is given, it is used as the input format.
 */
package PrideRen;

public class MonthFunction extends AttributeFormatter implements Describable
{
    @Override
    public String describe()
    {
        return "<rsb:info title='[rss:attr | " + FileUtil.nameOf(this)
                + "([inputformat])]' desc='Returns the month component expressed as a value between 1 and 12 of the date represented by the attribute value.'>"
                + "<ns prefix='Date'           name=http://www.rssbus.com/formatters/date />"
                + "<input name='inputformat' desc='The optional input format specifier. Default is autodetected.'/>"
                + "<output desc='The number representation of the month of the year.'/>" + "</rsb:info>";
    }

    @Override
    public String evaluate(String value, String[] args) throws SchemaException
    {
        try
        {
            String format = null;
            if (args != null && args.length > 0)
            {
                format = args[0];
            }
            // With no argument the parse gets a null format, which describe documents as
            // autodetection. DateTimeValue.now() is passed alongside the value.
            DateTimeValue dateTime = StringUtil.parseDate(value, DateTimeValue.now(), format);
            return StringUtil.toText(dateTime.getMonth());
        } catch (Exception e)
        {
            throw new SchemaException(FileUtil.nameOf(this), FileUtil.getErrorMessage(e));
        }
    }
}
