/*
 * Formatter function that turns a file path into that file's last-modified time, formatted by
 * DateTimeValue with the "s" format.
 */
package PrideRen;

import java.io.File;
import java.util.Date;

public class LastModifiedFunction extends BaseFormatter implements FormatterFunction {
	@Override
    public String getInfo(){
		return ("<rsb:info title='[rss:attr | " + FileUtil.nameOf(this) + "()]' desc='Returns the last modification time of the file represented by the attribute value.'>" +

				"<ns prefix='Path'           name='http://www.vendor.example/formatters/path' />" + 

				"<output desc='The last modification time of a file.'/>" +
			"</rsb:info>");
    }
	
	@Override
	public String format(String input, String[] args) throws SchemaException{
		// Null or empty input yields an empty string.
		if (FileUtil.isNullOrEmpty(input)) return "";
		File f = new File(input);
		
		// File.lastModified returns 0 for a missing file, so such a path formats the epoch time
		// rather than failing.
		return new DateTimeValue(new Date(f.lastModified())).format("s");
	}
}
