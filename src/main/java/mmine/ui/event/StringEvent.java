/*
 * EventBus payload pairing an integer type code with a text message.
 */
package mmine.ui.event;

import modulebase.ui.event.MBaseEvent;

public class StringEvent extends MBaseEvent {

    public int type;
    public String message;
}
