/*
 * Bus event carrying one integer consult status to its subscribers.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class ConsultStatusEvent extends MBaseEvent {

    public int status;
}
