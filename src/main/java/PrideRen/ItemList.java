/*
 * A plain ArrayList under its own name that adds no behavior.
 */
package PrideRen;

import java.util.ArrayList;

public class ItemList<T> extends ArrayList<T> {
}
