package dranodor.ui.event;

import modulebase.ui.event.BaseEvent;

public class ConsultStatusEvent extends BaseEvent {

    /**
     * Carries only the consultation status code.
     */
    public int status;
}
