package PrideRen;

import java.util.Vector;

public class StringList {
    private final Vector<String> items = new Vector<String>();

    public void add(String item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }
}
