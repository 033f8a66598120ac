/*
 * Event carrying an integer code with an accompanying message text.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;

public class CodeMessageEvent extends MBaseEvent {
    public int code;
    public String message;
}
