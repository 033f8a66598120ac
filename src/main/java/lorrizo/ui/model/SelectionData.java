/*
 * Mutable holder pairing name, code and tag strings with a list of item strings that addItem
 * appends to.
 */
package lorrizo.ui.model;

import java.util.ArrayList;
import java.util.List;

public class SelectionData {

    public String name, code, tag;
    public List<String> items;

    public SelectionData() {
        items = new ArrayList<>();
    }

    public void addItem(String str) {
        items.add(str);
    }
}
