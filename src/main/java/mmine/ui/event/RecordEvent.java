package mmine.ui.event;

import mmine.net.res.record.RecordHistoryRes;
import mmine.net.res.record.RecordVoRes;

import modulebase.ui.event.BaseEvent;

public class RecordEvent extends BaseEvent {
    public int type;
    public RecordVoRes recordVo;
    public RecordHistoryRes recordHistory;
}
