/*
 * Event whose count selects the receiver's action; in the delivery lists, text carries a row id.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;

public class CountMessageEvent extends MBaseEvent {

    public int count;
    public String text;
}
