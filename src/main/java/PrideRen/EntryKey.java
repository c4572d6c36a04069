package PrideRen;

/**
 * A key of EntryMap; compareWith(null) must be positive, since null keys sort first.
 */
public abstract class EntryKey {
	public abstract int compareWith(EntryKey other);
}
