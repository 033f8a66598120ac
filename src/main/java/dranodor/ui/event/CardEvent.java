package dranodor.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * Bus event carrying a numeric type code and its text content.
 */
public class CardEvent extends BaseEvent {

    public int type;
    public String content;
}
