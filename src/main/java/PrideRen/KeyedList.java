/*
 * Keeps items in the order compare gives them and looks them up by position or by the key keyOf
 * gives each item.
 */
package PrideRen;

import java.util.Arrays;

/**
 * Items kept sorted by compare and found by their key.
 */
public abstract class KeyedList<T> {
  private final T[] items;

  protected KeyedList(T[] items) {
    // The array is cloned, so sorting never reorders the caller's array.
    this.items = items.clone();
    // The sort runs inside the constructor, so compare is called before any subclass fields are
    // set.
    Arrays.sort(this.items, this::compare);
  }

  public abstract int compare(T a, T b);

  protected abstract String keyOf(T item);

  public T itemAt(int index) throws SchemaException {
    if (index < 0 || index >= items.length)
      throw new SchemaException("", Messages.format("No item at index {0}.", new Object[]{index}));
    return items[index];
  }

  public T itemByKey(String key) throws SchemaException {
    // A linear scan where the first match wins; a null key throws NullPointerException.
    for (T item : items)
      if (key.equals(keyOf(item)))
        return item;
    throw new SchemaException("", Messages.format("No item has the key [{0}].", new Object[]{key}));
  }
}
