package PrideRen;

import java.util.function.Supplier;

/**
 * Creates the formatters by the names they give themselves (FileUtil.nameOf).
 */
public class FormatterFactoryBase {
  private static final Supplier<?>[] FORMATTERS = {
    MonthFunction::new, XmlEncodeFunction::new, DirExistsFormatter::new, LastModifiedFunction::new
  };

  /**
   * A new formatter (an AttributeFormatter or a FormatterFunction) of that name in any case, or
   * null when none has it.
   */
  public Object createFormatter(String name) {
    for (Supplier<?> create : FORMATTERS) {
      Object formatter = create.get();
      if (FileUtil.nameOf(formatter).equalsIgnoreCase(name))
        return formatter;
    }
    return null;
  }
}
