package PrideRen;

import java.util.ArrayList;

/**
 * An ordered list of strings.
 */
public class StringList extends ArrayList<String> {
}
