package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * Bus event carrying a numeric type code and its text content.
 */
public class CardEvent extends MBaseEvent {

    public int type;
    public String content;
}
