package mmine.ui.event;

import modulebase.ui.event.BaseEvent;

public class StringEvent extends BaseEvent {

    public int type;
    public String message;
}
