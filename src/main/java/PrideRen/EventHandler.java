/*
 * Callback set for status codes, named value arrays, numeric values with out-parameter flags,
 * pairs, triples, text and prefixed counts.
 */
package PrideRen;

public interface EventHandler {
    void onStatus(int status, String message);
    void onArrayValue(String name, String desc, String[] values);
    void onNumericValue(long value, int pos1, int pos2, boolean[] outParams);
    void onPair(String desc, String value);
    void onTriple(String desc, String value1, String value2);
    void onText(String text);
    void onCount(String sPrefix, int count);
}
