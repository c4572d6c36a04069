package PrideRen;

import java.util.List;

/**
 * The arguments of a function call.
 */
public class ArgumentList extends ItemList<Expression> {
  public List<Expression> getItems() {
    return this;
  }
}
