package PrideRen;

/**
 * One writer option being read (no value given) or set.
 */
public class Option
{
	private final String name;
	private final String value;

	public Option (String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public boolean is (String name) {return this.name.equalsIgnoreCase (name);}
	public boolean isGet() {return value == null;}
	public boolean getValue() {return FileUtil.toBoolean (value, false);}
	public String getString() {return value;}
}
