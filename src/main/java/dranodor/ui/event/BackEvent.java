/*
 * Bus event carrying an int type code plus a consult's id and consult type, which toString prints
 * for logging.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class BackEvent extends MBaseEvent {
    public int type;
    public String consultId;
    public String consultType;

    @Override
    public String toString() {
        return "RefreshListEvent{" +
                "type=" + type +
                ", consultId='" + consultId + '\'' +
                ", consultType='" + consultType + '\'' +
                '}';
    }
}
