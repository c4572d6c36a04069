/*
 * Implements the direxists formatter. format returns the first argument, default "true", when the
 * path names an existing directory, and otherwise the second argument, default "false". getInfo
 * returns the description markup for the formatter.
 */
package PrideRen;

public class DirExistsFormatter extends BaseFormatter implements FormatterFunction
{
	@Override
	public String getInfo()
	{
		return
			"<rsb:info title='[rss:attr | direxists([ifexist][, ifnotexist])]'" +
			" desc='Returns true (or ifexist) if the directory exists, false (or ifnotexist) otherwise.'>" +
				"<ns prefix='Path'           name='http://www.feedhub.example/formatters/path' />" +
				"<input name='ifexist' desc='The optional value returned if the directory exists.' default= 'true' />" +
				"<input name='ifnotexist' desc='The optional value returned if the directory does not exist.' default= 'false' />" +
				"<output desc='The string true/false or ifexist/ifnotexist as described.'/>" +
			"</rsb:info>";
	}

	@Override
	public String format(String path, String[] args) throws SchemaException
	{
		// Syntax is direxists([ifexist][, ifnotexist]).
		String ifExist		= (args != null && args.length > 0) ? args[0] : "true";
		// With only one argument, the default still applies to the other case: direxists(yes) on a
		// missing directory returns "false".
		String ifNotExist	= (args != null && args.length > 1) ? args[1] : "false";

		// A null or empty path, a missing path, or a path that isn't a directory all yield
		// ifNotExist.
		if (FileUtil.isNullOrEmpty(path) || !FileUtil.exists(path) || !FileUtil.isDirectory(path))
		{
			return ifNotExist;
		}
		else
		{
			return ifExist;
		}
	}
}
