package PrideRen;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Map sorted by EntryKey.compareWith, with a null key placed before non-null keys.
 */
public class EntryMap extends TreeMap<EntryKey,EntryValue>
{
	public EntryMap()
	{
		super(new KeyComparator());
	}

    /**
     * The first value stored for a key is kept; later adds with an equal key are ignored.
     */
    public void addEntry(EntryKey key, EntryValue value) throws Exception
    {
    	if (!this.containsKey(key))
        {
        	this.put(key, value);
        }
    }

    /**
     * The check only acts when JVM assertions are enabled. Otherwise a missing key returns null.
     */
    public EntryValue getEntry(EntryKey key)
    {
        //Verify that the key is already in the dict()
        Asserts.check(this.containsKey(key));
        return this.get(key);
    }
    
    public static class KeyComparator implements Comparator<EntryKey>
    {
        @Override
        public int compare(EntryKey x, EntryKey y)
        {
            if (x == null)
            {
                if (y == null) return 0;
                else return Integer.MIN_VALUE+1; //push it lower, but make sure not to overflow
            }
            else return x.compareWith(y);
        }   
    }
}
