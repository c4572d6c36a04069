package PrideRen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Caches views, tables and procedures by normalized name. Each collection has a fill state that
 * decides whether a miss or a full listing can be answered from the cache.
 */
class SchemaCache {

    /**
     * The current state of the collected views. The state can be one of the following:
     * - Empty : The Views collection has not been populated or cleared and can be filled.
     * - Partial : The Views collection has had individual tables appended to it. Additional tables can still be added, but the collection
     *     cannot be fully enumerated.
     * - Full: The Views collection has been fully populated and no additional items can be added to it.
     * The state for the table and procedure collections will behave in exactly the same way.
     */
    private SchemaTypes.CacheState viewsState, tablesState, proceduresState;

    /**
     * The underlying database connection
     */
    private JobContext connection;

    /**
     * Maps a normalized view name to the cached view object.
     */
    private Hashtable views;
    /**
     * Maps a normalized table name to the cached table object.
     */
    private Hashtable tables;
    /**
     * Maps a normalized procedure name to the cached procedure object.
     */
    private Hashtable procedures;

    /**
     * Creates a new SchemaCache object
     *
     * @param connection database connection to use
     */
    SchemaCache(JobContext connection) {
        this.connection = connection;
        viewsState = tablesState = proceduresState = SchemaTypes.CacheState.Empty;
        views = new Hashtable();
        tables = new Hashtable();
        procedures = new Hashtable();
    }

    /**
     * Helper that adds an entry to one of the collections
     *
     * @param key        Key to add
     * @param value      Value to add
     * @param collection Collection where the value should be added
     */
    private static void putEntry(String key, Object value, Hashtable collection) {
        // Keys are normalized on add, lookup and removal, so names that normalize alike share one
        // entry.
        key = NameUtil.normalize(key);
        // A duplicate key replaces the earlier value.
        if (collection.containsKey(key)) {
            collection.remove(key);
            collection.put(key, value);
        } else {
            collection.put(key, value);
        }
    }

    /**
     * Helper function to collect values within a collection
     *
     * @param state      Current state of the collection
     * @param key        Optional key to filter by. If provided the returned list will contain only this value, if it exists.
     * @param collection Collection to iterate over
     * @return A list of all the values in the collection, or null if collection cannot be fully enumerated
     */
    private static List<Object> collectEntries(SchemaTypes.CacheState state, String key, Hashtable collection) {
        // Returns null when the cache cannot prove the answer complete. A full listing needs state
        // Full. A single-name miss also needs Full to count as "does not exist".
        List values = new ArrayList();

        if (key == null) {
            Enumeration en = collection.keys();
            while (en.hasMoreElements()) {
                values.add(collection.get(en.nextElement()));
            }
        } else {
            String normalizedKey = NameUtil.normalize(key);
            if (collection.containsKey(normalizedKey)) {
                values.add(collection.get(normalizedKey));
            }
        }

        // With state Partial: a cached name returns [value], an uncached name returns null, and a
        // null key returns null. With Full, a miss returns an empty list.
        if ((key == null && state != SchemaTypes.CacheState.Full) || (values.size() == 0 && state != SchemaTypes.CacheState.Full)) {
            return null;
        }

        return values;
    }

    /**
     * The database connection being used by the cache.
     */
    public JobContext getConnection() {
        return connection;
    }

    /**
     * Removes the cached items that match the collection and entryName provided.
     *
     * @param collection Collection to clear (Views, Tables, Procedures)
     * @param entryName  Optional name to search for (if null all entries in this collection are removed).
     */
    public void removeEntry(SchemaTypes.CollectionType collection, String entryName) {
        // Removing one cached name drops the state to Partial, so full listings stop being served.
        // A name not in the cache changes nothing. Removing all entries resets to Empty.
        if (entryName != null) {
            entryName = NameUtil.normalize(entryName);
            if (collection == SchemaTypes.CollectionType.Views && views.containsKey(entryName)) {
                // The removal is made on a copy and the field then points at the copy; the
                // previous table object itself is left unchanged.
                Hashtable newVal = (Hashtable) views.clone();
                newVal.remove(entryName);
                views = newVal;
                viewsState = SchemaTypes.CacheState.Partial;
            } else if (collection == SchemaTypes.CollectionType.Tables && tables.containsKey(entryName)) {
                Hashtable newVal = (Hashtable) tables.clone();
                newVal.remove(entryName);
                tables = newVal;
                tablesState = SchemaTypes.CacheState.Partial;
            } else if (collection == SchemaTypes.CollectionType.Procedures && procedures.containsKey(entryName)) {
                Hashtable newVal = (Hashtable) procedures.clone();
                newVal.remove(entryName);
                procedures = newVal;
                proceduresState = SchemaTypes.CacheState.Partial;
            }
        } else {
            if (collection == SchemaTypes.CollectionType.Views) {
                views = new Hashtable();
                viewsState = SchemaTypes.CacheState.Empty;
            } else if (collection == SchemaTypes.CollectionType.Tables) {
                tables = new Hashtable();
                tablesState = SchemaTypes.CacheState.Empty;
            } else if (collection == SchemaTypes.CollectionType.Procedures) {
                procedures = new Hashtable();
                proceduresState = SchemaTypes.CacheState.Empty;
            }
        }
    }

    /**
     * Sets the state of a collection. This operation is only applied if the state is not already set to Full.
     *
     * @param collection Collection to update
     * @param state      New state to switch to
     */
    public void setState(SchemaTypes.CollectionType collection, SchemaTypes.CacheState state) {
        // Full is sticky here: once reached, setState cannot change it. Only removeEntry lowers
        // it.
        if (collection == SchemaTypes.CollectionType.Views) {
            if (viewsState != SchemaTypes.CacheState.Full) {
                viewsState = state;
            }
        } else if (collection == SchemaTypes.CollectionType.Tables) {
            if (tablesState != SchemaTypes.CacheState.Full) {
                tablesState = state;
            }
        } else if (collection == SchemaTypes.CollectionType.Procedures) {
            if (proceduresState != SchemaTypes.CacheState.Full) {
                proceduresState = state;
            }
        }
    }

    /**
     * Adds a fully-populated object to the cache.
     *
     * @param collection Collection where the object will be added
     * @param key        Key to add
     * @param value      Value to add
     */
    public void addEntry(SchemaTypes.CollectionType collection, String key, Object value) {
        // Adding never changes the state; callers mark Partial or Full through setState. Unknown
        // collection types are ignored.
        if (collection == SchemaTypes.CollectionType.Views) {
            putEntry(key, value, views);
        } else if (collection == SchemaTypes.CollectionType.Tables) {
            putEntry(key, value, tables);
        } else if (collection == SchemaTypes.CollectionType.Procedures) {
            putEntry(key, value, procedures);
        }
    }

    /**
     * Returns the entries that match the collection and entryName provided.
     *
     * @param collection Collection to search (Views, Tables, or Procedures)
     * @param entryName  Optional name to search for
     * @return If entryName is specified a list containing only the single value will be returned. If entryName
     * is null, the list will contain all items in the collection. If the proper state to satisfy the request is still
     * not achieved (i.e. all items requested but not all items are added), a null list will be returned.
     */
    public List<Object> getEntries(SchemaTypes.CollectionType collection, String entryName) {
        if (collection == SchemaTypes.CollectionType.Views) {
            return collectEntries(viewsState, entryName, views);
        } else if (collection == SchemaTypes.CollectionType.Tables) {
            return collectEntries(tablesState, entryName, tables);
        } else if (collection == SchemaTypes.CollectionType.Procedures) {
            return collectEntries(proceduresState, entryName, procedures);
        } else {
            // An unknown collection type gives null, the same as an incomplete result.
            return null;
        }
    }

    /**
     * Creates a new copy of this object and returns it.
     *
     * @return the copy, sharing the connection and holding copies of the collections
     */
    @Override
    public SchemaCache clone() {
        // The new Hashtables copy the mappings, but the cached objects themselves are shared with
        // this cache.
        SchemaCache clone = new SchemaCache(connection);

        clone.viewsState = viewsState;
        clone.views = new Hashtable(views);

        clone.tablesState = tablesState;
        clone.tables = new Hashtable(tables);

        clone.proceduresState = proceduresState;
        clone.procedures = new Hashtable(procedures);
        return clone;
    }
}
