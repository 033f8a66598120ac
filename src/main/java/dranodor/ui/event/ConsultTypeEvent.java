/*
 * Bus event carrying a consult type code and its display name.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class ConsultTypeEvent extends MBaseEvent {

    public int type;
    /**
     * 名称
     */
    public String value;
}
