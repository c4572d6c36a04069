package PrideRen;

/**
 * Receives the name/value pairs that a BatchedWriteQueue applies.
 */
interface ValueTarget {
    void setValue(String name, String value);
}
