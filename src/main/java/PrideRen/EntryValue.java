package PrideRen;

/**
 * A value of EntryMap.
 */
public class EntryValue {
}
