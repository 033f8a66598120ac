/*
 * Event pairing an integer type with string content.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;

public class TextMessageEvent extends MBaseEvent {
    public int type;
    public String content;
}
