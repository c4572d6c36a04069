/*
 * A plain ArrayList under its own name, adding no behaviour.
 */
package PrideRen;

import java.util.ArrayList;

public class ColumnList<T> extends ArrayList<T> {
}
