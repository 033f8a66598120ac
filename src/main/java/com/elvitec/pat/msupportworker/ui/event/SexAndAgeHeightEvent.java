/*
 * One picked item as id, name and position; ChangeTimePopup reuses itemName for a day count and
 * itemId for a start time.
 */
package com.elvitec.pat.msupportworker.ui.event;

public class SexAndAgeHeightEvent {

    public String itemId;
    public String itemName;
    public int position;

    @Override
    public String toString() {
        return "SexAndAgeHeightEvent{" +
                "id='" + itemId + '\'' +
                ", name='" + itemName + '\'' +
                ", position=" + position +
                '}';
    }
}
