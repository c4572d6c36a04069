package PrideRen;

/**
 * A value of FeaComparatorMap.
 */
public class EntryValue {
}
