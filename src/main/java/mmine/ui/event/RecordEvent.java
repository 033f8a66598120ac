/*
 * EventBus payload carrying a type code with a record and its history entry.
 */
package mmine.ui.event;

import mmine.net.res.record.RecordHistoryRes;
import mmine.net.res.record.RecordVoRes;

import modulebase.ui.event.MBaseEvent;

public class RecordEvent extends MBaseEvent {
    public int type;
    public RecordVoRes recordVo;
    public RecordHistoryRes recordHistory;
}
