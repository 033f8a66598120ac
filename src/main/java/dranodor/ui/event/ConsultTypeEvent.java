package dranodor.ui.event;

import modulebase.ui.event.BaseEvent;

public class ConsultTypeEvent extends BaseEvent {

    /**
     * Type code; value holds the matching display name.
     */
    public int type;
    /**
     * 名称
     */
    public String value;
}
