/*
 * Event pairing a string value with an integer index.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;

public class IndexMessageEvent extends MBaseEvent {
    public String value;
    public int index;
}
